/*
 * Rewarded-ad mediator built only by delegation: mediator calls go to moPubMediator and
 * rewarded-ad calls go to moPubRewardedWrapper, with no logic of its own.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator

internal class MoPubRewardedMediatorImpl(
    private val moPubRewardedWrapper: MoPubRewardedWrapper,
    private val moPubMediator: MoPubMediator,
) : MoPubRewardedMediator,
    MoPubMediator by moPubMediator,
    MoPubRewardedWrapper by moPubRewardedWrapper
