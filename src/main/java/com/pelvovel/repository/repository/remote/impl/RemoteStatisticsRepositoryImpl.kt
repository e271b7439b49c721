/*
 * Single, lazily built implementation of the statistics repository, which declares no calls.
 */
package com.pelvovel.repository.repository.remote.impl

import com.pelvovel.repository.repository.remote.RemoteStatisticsRepository

class RemoteStatisticsRepositoryImpl private constructor() : RemoteStatisticsRepository {
    companion object {
        /**
         * Created on first access; the default lazy mode is synchronized, so only one instance
         * exists.
         */
        val instance: RemoteStatisticsRepository by lazy { RemoteStatisticsRepositoryImpl() }
    }
}
