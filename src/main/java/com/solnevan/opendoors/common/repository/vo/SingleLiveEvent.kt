package com.solnevan.opendoors.common.repository.vo

import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
*/
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set by every setValue and cleared by the first delivery, so each value reaches one observer
     * once.
     */
    private val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {

        // Only one wrapper wins compareAndSet per value, so other observers miss that event.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T?> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })


    }

    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        // Null still counts as an event because setValue marks it pending.
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
