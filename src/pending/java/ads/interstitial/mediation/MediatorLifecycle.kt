package ads.interstitial.mediation

import j7.MediatorStatus

/**
 * Optional lifecycle view of a mediator; InterstitialMediatorProxy forwards to its current manager
 * only when that manager also implements it.
 */
internal interface MediatorLifecycle {

    /**
     * Returns the current mediator status.
     *
     * @return [MediatorStatus.Unknown] unless overridden.
     */
    fun getStatus(measureTime: Boolean): MediatorStatus {
        return MediatorStatus.Unknown
    }

    /**
     * No default body, so every implementer must decide what loaded means.
     */
    fun isLoaded(): Boolean

    fun isPaused(): Boolean

    /** Releases the mediator; does nothing by default. */
    fun release() {}
}
