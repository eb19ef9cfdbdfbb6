/*
 * Gives each view model a CompositeDisposable for its Rx subscriptions, which is disposed when the
 * view model is cleared. Any subscription added after that is disposed at once.
 */
package com.solnevan.opendoors.common.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel(context: Application) : AndroidViewModel(context) {

    private val composer = CompositeDisposable()

    override fun onCleared() {
        composer.dispose()
        super.onCleared()
    }

    protected fun addToComposer(disposable: Disposable) {
        composer.add(disposable)
    }
}
