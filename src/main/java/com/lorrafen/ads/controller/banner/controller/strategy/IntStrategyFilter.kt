/*
 * Passes each integer from value through the inherited filter, with the name and bounds given to
 * the superclass, and emits the resulting ShowStrategyResult.
 */
package com.lorrafen.ads.controller.banner.controller.strategy

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.rxkotlin.subscribeBy

class IntStrategyFilter(
    name: String,
    upperBound: Int? = null,
    lowerBound: Int? = null,
    val value: Observable<Int>
) : StrategyFilter<Int>(name, upperBound, lowerBound) {

    override fun subscribeActual(observer: Observer<in ShowStrategyResult>) {
        observer.onSubscribe(this)
        val disposable = value.subscribeBy {
            observer.onNext(filter(it))
        }
        // Stores the upstream subscription with the filter's own disposables so that it can be
        // disposed along with them.
        this.disposable.addAll(disposable)
    }
}
