/*
 * Gathers a repository's Rx subscriptions so that onCleared disposes them together. Anything added
 * after disposal is disposed immediately.
 */
package com.solnevan.opendoors.common.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseRepository {

    private val composer = CompositeDisposable()

    fun onCleared() {
        composer.dispose()
    }

    protected fun addToComposer(disposable: Disposable) {
        composer.add(disposable)
    }
}
