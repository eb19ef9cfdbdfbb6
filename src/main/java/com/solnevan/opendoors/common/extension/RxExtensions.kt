package com.solnevan.opendoors.common.extension

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/*
 * Results are delivered on the main thread, since the callers set LiveData values in them. Errors
 * are handled upstream (doOnError) and only logged here, so no stream crashes the app.
 */

private const val TAG = "safeSubscriber"

private val logError: (Throwable) -> Unit = { Log.w(TAG, it) }

fun <T> Single<T>.safeSubscriber(onSuccess: (T) -> Unit): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe({ onSuccess(it) }, logError)

fun <T> Observable<T>.safeSubscriber(onNext: (T) -> Unit): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe({ onNext(it) }, logError)

fun Completable.safeSubscriber(onComplete: () -> Unit): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe({ onComplete() }, logError)
