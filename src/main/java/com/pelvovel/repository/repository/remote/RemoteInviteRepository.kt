/*
 * Retrofit service for the current user's invite code and the paged beReferees list, where the
 * page index and page size map to the page and size queries.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.base.PageB
import com.pelvovel.repository.bean.invite.InviteCodeInfoB
import com.pelvovel.repository.bean.invite.InvitePersonInfoB
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface RemoteInviteRepository{

    @GET("/api/client/user/invitecode")
    fun getInviteCode(): Observable<NormalResponseB<InviteCodeInfoB>>

    @GET("/api/client/user/beReferees")
    fun getInviteList(@Query("page") index: Int, @Query("size") pageSize: Int): Observable<NormalResponseB<PageB<InvitePersonInfoB>>>


}
