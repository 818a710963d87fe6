/*
 * Rewarded logger whose every method does nothing, so LanviTec rewarded ads report no events
 * through this logger.
 */
package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger

class LanviTecRewardedLogger : RewardedLogger {

    override fun logClicked(placement: String) = Unit
    override fun logClosed(placement: String) = Unit
    override fun logCompleted(placement: String) = Unit
    override fun logExpired() = Unit
    override fun logImpression(placement: String) = Unit
    override fun logPlaybackError(placement: String) = Unit

}
