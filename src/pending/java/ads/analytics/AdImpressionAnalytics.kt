/*
 * Builds and sends two analytics events through one tracker. One reports an ad impression's
 * platform, format and revenue, and the other reports a waterfall attempt with its ad info and the
 * waterfall as JSON. One Gson is created lazily in the companion and reused by every instance.
 */
package ads.analytics

import analytics.core.Analytics
import analytics.core.AnalyticsTracker
import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.Event
import com.google.gson.Gson
import impression.AdImpression
import waterfall.WaterfallInfo

/**
 * Helper class for handling analytics events related to impressions and waterfalls.
 */
internal abstract class AdImpressionAnalytics(analytics: Analytics) {
    /**
     * The constructor's Analytics is kept typed as AnalyticsTracker, which is what both events are
     * sent through.
     */
    private val analytics: AnalyticsTracker = analytics

    fun trackImpression(
        impressionData: AdImpression,
        mediator: AdNetwork,
    ) {
        Event.Builder("ad_impression", 8, false, false).apply {
            // Only LevelPlay maps to ironSource; every other mediator is reported as appLovin.
            val adPlatform = when (mediator) {
                AdNetwork.LevelPlay -> "ironSource"
                else -> "appLovin"
            }
            put(adPlatform, "ad_platform")
            put(impressionData.adFormat(), "ad_format")
            // The revenue is divided by 1000, so 2.5 becomes 0.0025, and the double is put
            // straight into the bundle instead of going through put.
            val value = impressionData.revenue() / 1000.0
            bundle.putDouble("value", value)
            put("USD", "currency")
        }.build()
            .send(analytics)
    }

    fun trackWaterfall(waterfallInfo: WaterfallInfo) {
        Event.Builder("ad_attempt_waterfall", 8, false, false).apply {
            waterfallInfo.adInfo.addParams(this)
            put(waterfallInfo.adType, "ad_type")
            // When adUnit is null the adunit param is left out entirely rather than sent empty.
            waterfallInfo.adUnit?.let {
                put(it, "adunit")
            }
            val waterfallJson = gsonLazy.value.toJson(waterfallInfo.waterfall)
            put(waterfallJson, "waterfall")
        }.build()
            .send(analytics)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
         * Gson.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            Gson()
        }
    }

}
