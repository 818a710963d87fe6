/*
 * An Int observable that sends its current value on subscribe and then pushes every assignment to
 * value. Only the latest observer is kept, and dispose drops it.
 */
package com.lorrafen.ads.utils

import io.reactivex.Observer

class IntObservable(initialValue: Int = 0) : BaseObservable<Int>() {

    private var observer: Observer<in Int>? = null

    var value: Int = initialValue
        set(value) {
            field = value
            // Every assignment emits, even one equal to the old value; with no observer, the value
            // is only stored.
            observer?.onNext(value)
        }

    override fun subscribeActual(observer: Observer<in Int>) {
        this.observer = observer
        observer.onSubscribe(this)
        observer.onNext(value)
    }

    override fun dispose() {
        super.dispose()
        observer = null
    }
}
