package com.lorrafen.ads.utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * An [Observable] that is its subscriber's [Disposable]: subclasses keep their inner
 * subscriptions in [disposable], which disposing this clears.
 */
abstract class BaseObservable<T> : Observable<T>(), Disposable {

    protected val disposable = CompositeDisposable()

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean = disposable.isDisposed
}
