/*
 * Implements the local factory by forwarding each call to the matching implementation's companion
 * instance, and holds no state of its own. The private constructor leaves the lazy companion
 * instance as the only way to get one.
 */
package com.pelvovel.repository.core.impl

import com.pelvovel.repository.core.LocalRepositoryFactory
import com.pelvovel.repository.repository.local.LocalAccountRepository
import com.pelvovel.repository.repository.local.LocalAppRepository
import com.pelvovel.repository.repository.local.impl.LocalAccountRepositoryImpl
import com.pelvovel.repository.repository.local.impl.LocalAppRepositoryImpl

class LocalRepositoryFactoryImpl private constructor() : LocalRepositoryFactory {

    override fun accountRepository(): LocalAccountRepository {
        return LocalAccountRepositoryImpl.instance
    }

    override fun appRepository(): LocalAppRepository {
        return LocalAppRepositoryImpl.instance
    }

    companion object {

        /**
         * Lazy uses the default synchronized mode, so the first access creates the object once and
         * later reads reuse it.
         */
        val instance: LocalRepositoryFactoryImpl by lazy { LocalRepositoryFactoryImpl() }
    }
}
