package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.dalvavel.config.DalvaVelConfig

/**
 * API for internal usage.
 */
internal interface DalvaVelManagerExt :
    DalvaVelBannerManager,
    DalvaVelInterstitialManager,
    DalvaVelRewardedManager {

    /**
     * Post Bid config contains a set of parameters for Banner, Interstitial and Rewarded requests.
     */
    override var config: DalvaVelConfig
}
