/*
 * Holds a one-way finished flag that only finish can set, and notifies the current listener once.
 * Repeated finish calls, and listeners assigned after finishing, get no callback.
 */
package com.lorrafen.consent2.ui.splash

import com.lorrafen.PublicApi

@PublicApi
class MutableSplashFlowObservable(
    override val name: String
) : SplashFlowObservable {

    override var isFinished: Boolean = false
        private set

    override var listener: SplashFlowObservable.Listener? = null

    fun finish() {
        if (isFinished) return

        isFinished = true
        listener?.onFinished()
    }

    override fun toString(): String {
        return "MutableSplashFlowObservable(name='$name', value=$isFinished)"
    }
}
