package com.pelvovel.repository.core

import com.pelvovel.repository.core.impl.LocalRepositoryFactoryImpl
import com.pelvovel.repository.core.impl.RemoteRepositoryFactoryImpl

/**
 * Entry point to the repositories: local() for data kept on the device, remote() for the server.
 */
object RepositoryFactory {

    fun local(): LocalRepositoryFactory = LocalRepositoryFactoryImpl.instance

    fun remote(): RemoteRepositoryFactory = RemoteRepositoryFactoryImpl.instance
}
