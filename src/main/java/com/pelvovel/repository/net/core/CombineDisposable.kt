package com.pelvovel.repository.net.core

import io.reactivex.disposables.Disposable

/**
 * Requests kept by key, so that one key runs one request at a time and all can be cancelled together.
 */
class CombineDisposable {

    private val disposables = HashMap<String, Disposable>()

    fun addDisposable(key: String, d: Disposable) {
        disposables[key] = d
    }

    /**
     * True when no live request holds the key, i.e. a new one may start.
     */
    fun isDisposable(key: String): Boolean = disposables[key]?.isDisposed ?: true

    fun dispose() {
        disposables.values.forEach { it.dispose() }
        disposables.clear()
    }
}
