/*
 * Implements the remote factory by mapping each domain accessor to the instance property on the
 * corresponding implementation class. The factory keeps no fields, so every call simply reads that
 * property and returns it typed as the interface. Its constructor is private, so the companion's
 * lazily created instance is the single entry point. That instance is exposed as
 * RemoteRepositoryFactory rather than the concrete class.
 */
package com.pelvovel.repository.core.impl

import com.pelvovel.repository.core.RemoteRepositoryFactory
import com.pelvovel.repository.repository.remote.RemoteAccountRepository
import com.pelvovel.repository.repository.remote.RemoteAdRepository
import com.pelvovel.repository.repository.remote.RemoteAppRepository
import com.pelvovel.repository.repository.remote.RemoteCommentRepository
import com.pelvovel.repository.repository.remote.RemoteGoodsRepository
import com.pelvovel.repository.repository.remote.RemoteHelpRepository
import com.pelvovel.repository.repository.remote.RemoteInviteRepository
import com.pelvovel.repository.repository.remote.RemoteMessageRepository
import com.pelvovel.repository.repository.remote.RemoteOrderRepository
import com.pelvovel.repository.repository.remote.RemoteSearchRepository
import com.pelvovel.repository.repository.remote.RemoteStatisticsRepository
import com.pelvovel.repository.repository.remote.RemoteStoreRepository
import com.pelvovel.repository.repository.remote.RemoteWalletRepository
import com.pelvovel.repository.repository.remote.impl.RemoteAccountRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteAdRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteAppRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteCommentRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteGoodsRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteHelpRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteInviteRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteMessageRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteOrderRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteSearchRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteStatisticsRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteStoreRepositoryImpl
import com.pelvovel.repository.repository.remote.impl.RemoteWalletRepositoryImpl

/**
 * Adding a domain means declaring the accessor in RemoteRepositoryFactory and overriding it here;
 * the compiler rejects this class until every interface method is overridden.
 */
class RemoteRepositoryFactoryImpl private constructor() : RemoteRepositoryFactory {

    /**
     * Returns the implementation's instance typed as the interface, so callers cannot reach
     * members that exist only on the implementation class.
     */
    override fun accountRepository(): RemoteAccountRepository {
        return RemoteAccountRepositoryImpl.instance
    }

    override fun appRepository(): RemoteAppRepository {
        return RemoteAppRepositoryImpl.instance
    }

    override fun statisticsRepository(): RemoteStatisticsRepository {
        return RemoteStatisticsRepositoryImpl.instance
    }

    override fun adRepository(): RemoteAdRepository {
        return RemoteAdRepositoryImpl.instance
    }

    override fun storeRepository(): RemoteStoreRepository {
        return RemoteStoreRepositoryImpl.instance
    }

    override fun goodsRepository(): RemoteGoodsRepository {
        return RemoteGoodsRepositoryImpl.instance
    }

    override fun walletRepository(): RemoteWalletRepository {
        return RemoteWalletRepositoryImpl.instance
    }

    override fun searchRepository(): RemoteSearchRepository {
        return RemoteSearchRepositoryImpl.instance
    }

    override fun commentRepository(): RemoteCommentRepository {
        return RemoteCommentRepositoryImpl.instance
    }

    override fun orderRepository(): RemoteOrderRepository {
        return RemoteOrderRepositoryImpl.instance
    }

    override fun messageRepository(): RemoteMessageRepository {
        return RemoteMessageRepositoryImpl.instance
    }

    override fun helpRepository(): RemoteHelpRepository {
        return RemoteHelpRepositoryImpl.instance
    }

    /**
     * Like the other accessors, this reads the property at call time instead of caching it in a
     * field of the factory.
     */
    override fun inviteRepository(): RemoteInviteRepository {
        return RemoteInviteRepositoryImpl.instance
    }

    companion object {

        /**
         * Unlike the local factory's instance, this is typed as the interface, so code reading it
         * sees only the factory contract; lazy runs the constructor once on first access, under
         * the default synchronized mode.
         */
        val instance: RemoteRepositoryFactory by lazy { RemoteRepositoryFactoryImpl() }
    }
}
