package com.dorsatix.client.module.store.settle

import com.dorsatix.client.base.mvvm.BaseViewModelImpl

/**
 * Shared by the settle steps through the activity: the id of the store being settled, -1 until known.
 */
class StoreSettleViewModel : BaseViewModelImpl() {
    var id: Int = -1
}
