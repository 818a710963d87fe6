package com.lorrafen.consent2.ui.splash

import com.lorrafen.PublicApi

/**
 * Observable splash flow value.
 */
@PublicApi
interface SplashFlowObservable {

    /**
     * Flow name.
     */
    val name: String

    /**
     * Returns `true` if this flow is finished.
     * Returns `false` by default.
     */
    val isFinished: Boolean

    /**
     * Listener for flow finish event.
     *
     * @see SplashFlowObservable.Listener
     */
    var listener: Listener?

    /**
     * Callback for flow finish event.
     * Can be called only once.
     */
    interface Listener {

        /**
         * Called when flow is finished.
         */
        fun onFinished()
    }
}
