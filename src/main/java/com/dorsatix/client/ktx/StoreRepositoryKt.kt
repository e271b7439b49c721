package com.dorsatix.client.ktx

import com.pelvovel.repository.repository.remote.RemoteStoreRepository

/**
 * The like and focus calls take a Long shop id, while the store beans carry an Int id.
 */
fun RemoteStoreRepository.likeStore(shopId: Int) = likeStore(shopId.toLong())

fun RemoteStoreRepository.unLikeStore(shopId: Int) = unLikeStore(shopId.toLong())

fun RemoteStoreRepository.focusStore(shopId: Int) = focusStore(shopId.toLong())

fun RemoteStoreRepository.unFocusStore(shopId: Int) = unFocusStore(shopId.toLong())
