/*
 * Contract for handing out the local account and app repositories, so callers need not know the
 * implementing classes.
 */
package com.pelvovel.repository.core

import com.pelvovel.repository.repository.local.LocalAccountRepository
import com.pelvovel.repository.repository.local.LocalAppRepository

interface LocalRepositoryFactory {

    fun accountRepository(): LocalAccountRepository

    fun appRepository(): LocalAppRepository

}
