/*
 * Builds one "ad_attempt_dalvavel" analytics event for a finished auction and sends it. The event
 * carries the impression id, ad type, tmax, the ad unit when one is set, and the whole auction as
 * JSON.
 */
package app.ads.dalvavel

import auction.AuctionResult
import com.lorrafen.analytics.event.Event
import com.google.gson.Gson
import tracking.Analytics

internal class DalvaVelAttemptReporter(
    private val analytics: Analytics,
    private val adUnit: String?,
) {

    /**
     * Created on the first report, then reused for every later one.
     */
    private val gson: Lazy<Gson> = lazy { Gson() }

    fun reportAttempt(auction: AuctionResult) {
        Event.Builder("ad_attempt_dalvavel", 8, false, false)
            .apply {
                auction.impressionId.applyTo(this)
                param(auction.adType, "ad_type")
                bundle.putLong("tmax", auction.tmax)
                adUnit?.let { param(it, "adunit") }
                param(gson.value.toJson(auction, AuctionResult::class.java), "auction")
            }
            .build()
            .send(analytics)
    }
}
