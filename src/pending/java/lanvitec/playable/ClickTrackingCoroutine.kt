/*
 * Handles a campaign click in a fixed order: a CONFIG log line, then an analytics event, then a
 * click-tracking request. A deeplink command follows only when that request succeeds. The logging
 * and analytics happen on every click, whatever tracking returns.
 */
package lanvitec.playable

import com.lorrafen.analytics.event.Event

import logging.CrossPromoLog

import outcome.Result

import promo.CampaignType

import java.util.logging.Level

/**
 * Logs and reports a campaign click, then opens the link returned by click tracking.
 */
class ClickTrackingCoroutine(
    val viewModel: PlayableViewModel,
) {
    /**
     * The with block lets campaign, linkTracker, campaignInfo and closeChannel resolve against the
     * view model.
     */
    suspend operator fun invoke() {
        with(viewModel) {
            val logger = CrossPromoLog.logger
            if (logger.isEnabled) {
                logger.javaLogger.log(Level.CONFIG, "Campaign clicked")
            }
            val analyticsTracker = campaign.analyticsTracker
            val builder = Event.Builder("ad_lanvitec_click", 8, false, false)
            val campaignData = analyticsTracker.campaignData
            // Each put call takes the value first and the key second.
            builder.putString(campaignData.id, "id")
            builder.putString(campaignData.app, "app")
            // The count is the tracker's counter result for this campaign id, stored as a string.
            builder.putString(analyticsTracker.counter.count(campaignData.id).toString(), "count")
            // Rewarded is 1 only for REWARDED campaigns and 0 for every other type.
            builder.putInt(if (campaignData.type == CampaignType.REWARDED) 1 else 0, "rewarded")
            builder.putString(campaignData.type.value, "type")
            builder.putString("lanvitec", "networkName")
            val event = builder.build()
            analyticsTracker.analytics.logEvent(event)
            val result = linkTracker.clickTracking(campaignInfo())
            // A result that is not Success sends no command.
            if (result is Result.Success<*>) {
                // The success data is cast to String, so a Success carrying other data throws
                // ClassCastException.
                closeChannel.send(
                    PlayableCommand.OpenDeeplink(
                        deeplinkUrl = result.data as String
                    )
                )
            }
        }
    }
}
