/*
 * Implements AdAnalytics by forwarding each getter unchanged to the analytics component of the
 * supplied AdDependencyHub. Callers therefore see exactly the settings, tracker, network info,
 * logger and revenue tracker that the hub exposes.
 */
package ads.interstitial.settings

import ads.analytics.AdTypeAnalyticsProperty
import ads.amazon.banner.AmazonBannerAdapterFactory
import k5.AdAnalytics
import ld.Continuation
import n3.AnalyticsTracker
import no.Calendar2
import o5.AdDependencyHub
import x6.AdSettings

internal class ConfigDelegate(
    private val source: AmazonBannerAdapterFactory,
    val adDependencies: AdDependencyHub
) : AdAnalytics {

    /**
     * Reads from the hub on every call, so nothing is cached here.
     */
    override fun getSettings(): AdSettings {
        return adDependencies.analytics.getSettings()
    }

    override fun getAnalytics(): AnalyticsTracker {
        return adDependencies.analytics.getAnalytics()
    }

    override fun getNetworkInfo(): Calendar2 {
        return adDependencies.analytics.getNetworkInfo()
    }

    override fun getLogger(): Continuation {
        return adDependencies.analytics.getLogger()
    }

    override fun getRevenueTracker(): AdTypeAnalyticsProperty {
        return adDependencies.analytics.getRevenueTracker()
    }
}
