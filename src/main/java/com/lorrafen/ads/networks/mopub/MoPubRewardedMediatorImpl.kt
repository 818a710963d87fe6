/*
 * Builds a rewarded mediator by sending rewarded-ad calls to one delegate and mediator calls to
 * another. Kotlin requires explicit overrides for members that both delegates supply, and each of
 * these goes to the mediator.
 */
package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import io.reactivex.Completable

internal class MoPubRewardedMediatorImpl(
    private val moPubRewardedWrapper: MoPubRewardedWrapper,
    private val moPubMediator: MoPubMediator
) : MoPubRewardedMediator,
    MoPubRewardedWrapper by moPubRewardedWrapper,
    MoPubMediator by moPubMediator {

    // Members shared by both delegates go to the mediator
    override var config: MoPubConfig
        get() = moPubMediator.config
        set(value) {
            // The setter writes only to the mediator, leaving the rewarded wrapper's config
            // untouched.
            moPubMediator.config = value
        }

    /**
     * Initialization state and its completable both come from the mediator.
     */
    override val isInitialized: Boolean
        get() = moPubMediator.isInitialized

    override val initCompletable: Completable
        get() = moPubMediator.initCompletable

    override fun isRetryAllowed(adUnit: String): Boolean = moPubMediator.isRetryAllowed(adUnit)
}
