/*
 * Contract for obtaining each remote repository, with one accessor per domain such as account,
 * wallet, order or invite. Callers depend on this interface, while the implementation decides
 * which concrete repository object is handed back. Swapping out a repository implementation
 * therefore touches only the factory.
 */
package com.pelvovel.repository.core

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

interface RemoteRepositoryFactory {

    /**
     * Accessors take no arguments and return non-null types, so callers need not check for null.
     */
    fun accountRepository(): RemoteAccountRepository

    fun appRepository(): RemoteAppRepository

    fun statisticsRepository(): RemoteStatisticsRepository

    fun adRepository(): RemoteAdRepository

    fun storeRepository(): RemoteStoreRepository

    fun goodsRepository(): RemoteGoodsRepository

    fun walletRepository(): RemoteWalletRepository

    fun searchRepository(): RemoteSearchRepository

    fun commentRepository(): RemoteCommentRepository

    fun orderRepository(): RemoteOrderRepository

    fun messageRepository(): RemoteMessageRepository

    fun helpRepository(): RemoteHelpRepository

    fun inviteRepository(): RemoteInviteRepository

}
