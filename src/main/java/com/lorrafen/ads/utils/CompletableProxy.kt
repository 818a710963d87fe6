/*
 * A Completable that forwards completion or error from sources attached later through setSource.
 * Subscribing stores one observer, replacing any earlier one, and hands it the shared
 * CompositeDisposable, so disposing it also ends every source subscription. A source that finishes
 * before anyone subscribes is lost.
 */
package com.lorrafen.ads.utils

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.CompositeDisposable

class CompletableProxy : Completable() {

    private var observer: CompletableObserver? = null
    private val disposable = CompositeDisposable()

    /**
     * Sources are added without clearing, so each call subscribes one more source, and each source
     * can signal the observer.
     */
    fun setSource(source: Completable) {
        disposable.add(
            source
                .subscribe({
                    observer?.onComplete() //Proxy event
                }, { throwable ->
                    observer?.onError(throwable) //Proxy error
                })
        )
    }

    override fun subscribeActual(observer: CompletableObserver) {
        this.observer = observer
        observer.onSubscribe(disposable)
    }
}
