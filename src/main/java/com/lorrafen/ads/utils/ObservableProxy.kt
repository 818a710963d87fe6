/*
 * An Observable that forwards next and error events from replaceable sources to its latest
 * subscriber. setSource and setSources first clear the CompositeDisposable, which ends the earlier
 * source subscriptions, then subscribe the new sources. Completion of a source is not forwarded.
 */
package com.lorrafen.ads.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable

class ObservableProxy<Type : Any> : Observable<Type>() {

    private var observer: Observer<in Type>? = null
    private val disposable = CompositeDisposable()

    fun setSource(source: Observable<Type>) {
        disposable.clear()
        addSource(source)
    }

    /**
     * With several sources, events interleave as they arrive. An error from one source is
     * forwarded while the others keep running.
     */
    fun setSources(vararg sources: Observable<Type>) {
        disposable.clear()
        sources.forEach {
            addSource(it)
        }
    }

    private fun addSource(source: Observable<Type>) {
        disposable.add(
            source
                .subscribe({ event ->
                    observer?.onNext(event) //Proxy event
                }, { throwable ->
                    observer?.onError(throwable) //Proxy error
                })
        )
    }

    override fun subscribeActual(observer: Observer<in Type>) {
        this.observer = observer
        // Once the subscriber disposes this CompositeDisposable, any source added afterwards is
        // disposed immediately.
        observer.onSubscribe(disposable)
    }
}
