/*
 * Declares the help calls as Retrofit endpoints: load the categories first, then pass one
 * category's id as typeId to fetch its questions.
 */
package com.pelvovel.repository.repository.remote

import com.pelvovel.repository.bean.base.NormalResponseB
import com.pelvovel.repository.bean.help.HelpListInfoB
import com.pelvovel.repository.bean.help.HelpTypeB
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Each Observable emits the server envelope, whose data holds the list.
 */
interface RemoteHelpRepository {

    // 问题分类
    @GET("/api/client/help/type")
    fun getHelpType(): Observable<NormalResponseB<List<HelpTypeB>>>

    // 某分类下的问题
    @GET("/api/client/help/question/{typeId}")
    fun getHelpList(@Path("typeId") typeId: Int): Observable<NormalResponseB<List<HelpListInfoB>>>
}
