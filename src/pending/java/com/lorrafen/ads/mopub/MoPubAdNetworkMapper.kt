/*
 * Resolves a mediation adapter's class name to a short ad-network label. Lookup first tries an
 * exact match in a table keyed by fully qualified class name. It then falls back to a
 * case-insensitive substring scan of the simple class name, and finally returns the adapter string
 * itself. A null adapter short-circuits to "unknown". Each fallback step logs, a warning on a
 * table miss and an error when the scan also fails; results are not cached, so those logs repeat
 * on every call.
 */
package com.lorrafen.ads.mopub

import com.lorrafen.ads.AdLog
import com.lorrafen.ads.LogTag
import com.fyber.mediation.mopub.FyberBannerForMopub
import com.fyber.mediation.mopub.FyberInterstitialForMopub
import com.fyber.mediation.mopub.FyberRewardedVideoForMopub
import com.mopub.mobileads.AppLovinBanner
import com.mopub.mobileads.AppLovinInterstitial
import com.mopub.mobileads.AppLovinRewardedVideo
import com.mopub.mobileads.BidMachineBanner
import com.mopub.mobileads.BidMachineInterstitial
import com.mopub.mobileads.BidMachineRewardedVideo
import com.mopub.mobileads.FacebookBanner
import com.mopub.mobileads.FacebookInterstitial
import com.mopub.mobileads.FacebookRewardedVideo
import com.mopub.mobileads.GooglePlayServicesBanner
import com.mopub.mobileads.GooglePlayServicesInterstitial
import com.mopub.mobileads.GooglePlayServicesRewardedVideo
import com.mopub.mobileads.HtmlBanner
import com.mopub.mobileads.HtmlInterstitial
import com.mopub.mobileads.InMobiBannerCustomEvent
import com.mopub.mobileads.InMobiInterstitialCustomEvent
import com.mopub.mobileads.IronSourceInterstitial
import com.mopub.mobileads.IronSourceRewardedVideo
import com.mopub.mobileads.MoPubRewardedPlayable
import com.mopub.mobileads.MoPubRewardedVideo
import com.mopub.mobileads.MoPubRewardedVideoTwo
import com.mopub.mobileads.MyTargetMopubCustomEventInterstitial
import com.mopub.mobileads.MyTargetMopubCustomEventRewardedVideo
import com.mopub.mobileads.RewardedVastVideoInterstitialTwo
import com.mopub.mobileads.SMAMoPubSmaatoBannerAdapter
import com.mopub.mobileads.SMAMoPubSmaatoInterstitialAdapter
import com.mopub.mobileads.SMAMoPubSmaatoRewardedVideoAdapter
import com.mopub.mobileads.UnityInterstitial
import com.mopub.mobileads.UnityRewardedVideo
import com.mopub.mobileads.VastVideoInterstitialTwo
import com.mopub.mobileads.VerizonBanner
import com.mopub.mobileads.VerizonInterstitial
import com.mopub.mobileads.VerizonRewardedVideo
import com.mopub.mobileads.VungleBanner
import com.mopub.mobileads.VungleInterstitial
import com.mopub.mobileads.VungleRewardedVideo
import com.mopub.mobileads.YandexBanner
import com.mopub.mobileads.YandexInterstitial
import com.mopub.mraid.RewardedMraidInterstitial
import com.my.target.ads.mediation.MyTargetMopubCustomEventBanner

import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationBannerCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationInterstitialCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationMRectCustomEvent

/**
 * A Kotlin object, so the table is built once, when the object is first accessed. Entries written
 * as string literals, such as "com.mopub.mraid.MraidBanner", are matched like the others but are
 * not checked against a real class at compile time.
 */
internal object MoPubAdNetworkMapper {

    // adapter class name -> network name
    private val adapterMap: Map<String?, String> = mapOf(
        //ApplovinAdNetwork
        "applovin" map AppLovinBanner::class.qualifiedName,
        "applovin" map AppLovinInterstitial::class.qualifiedName,
        "applovin" map AppLovinRewardedVideo::class.qualifiedName,
        //AdMobAdNetwork
        "admob" map GooglePlayServicesBanner::class.qualifiedName,
        "admob" map GooglePlayServicesInterstitial::class.qualifiedName,
        "admob" map GooglePlayServicesRewardedVideo::class.qualifiedName,
        //SmaatoAdNetwork
        "smaato" map SMAMoPubSmaatoBannerAdapter::class.qualifiedName,
        "smaato" map SMAMoPubSmaatoInterstitialAdapter::class.qualifiedName,
        "smaato" map SMAMoPubSmaatoRewardedVideoAdapter::class.qualifiedName,
        //FacebookAdNetwork
        "facebook" map FacebookBanner::class.qualifiedName,
        "facebook" map FacebookInterstitial::class.qualifiedName,
        "facebook" map FacebookRewardedVideo::class.qualifiedName,
        //MiterixAdNetwork
        "miterix" map FyberBannerForMopub::class.qualifiedName,
        "miterix" map FyberInterstitialForMopub::class.qualifiedName,
        "miterix" map FyberRewardedVideoForMopub::class.qualifiedName,
        //IronSourceAdNetwork
        "ironsource" map com.mopub.mobileads.IronSourceInterstitial::class.qualifiedName,
        "ironsource" map com.mopub.mobileads.IronSourceRewardedVideo::class.qualifiedName,
        //UnityAdNetwork
        "unity" map UnityInterstitial::class.qualifiedName,
        "unity" map UnityRewardedVideo::class.qualifiedName,
        //PubNativeAdNetwork
        "pubnative" map HyBidMediationBannerCustomEvent::class.qualifiedName,
        "pubnative" map HyBidMediationMRectCustomEvent::class.qualifiedName,
        "pubnative" map HyBidMediationLeaderboardCustomEvent::class.qualifiedName,
        "pubnative" map HyBidMediationInterstitialCustomEvent::class.qualifiedName,
        //YandexAdNetwork
        "yandex" map YandexBanner::class.qualifiedName,
        "yandex" map YandexInterstitial::class.qualifiedName,
        //MyTarget
        "mytarget" map com.my.target.ads.mediation.MyTargetMopubCustomEventBanner::class.qualifiedName,
        "mytarget" map com.mopub.mobileads.MyTargetMopubCustomEventInterstitial::class.qualifiedName,
        "mytarget" map com.mopub.mobileads.MyTargetMopubCustomEventRewardedVideo::class.qualifiedName,
        //Verizon
        "verizon" map com.mopub.mobileads.VerizonBanner::class.qualifiedName,
        "verizon" map com.mopub.mobileads.VerizonInterstitial::class.qualifiedName,
        "verizon" map com.mopub.mobileads.VerizonRewardedVideo::class.qualifiedName,
        //vungle
        "vungle" map VungleBanner::class.qualifiedName,
        "vungle" map VungleInterstitial::class.qualifiedName,
        "vungle" map VungleRewardedVideo::class.qualifiedName,
        //bidmachine
        "bidmachine" map BidMachineBanner::class.qualifiedName,
        "bidmachine" map BidMachineInterstitial::class.qualifiedName,
        "bidmachine" map BidMachineRewardedVideo::class.qualifiedName,
        //inmobi
        "inmobi" map InMobiBannerCustomEvent::class.qualifiedName,
        "inmobi" map InMobiInterstitialCustomEvent::class.qualifiedName,

        //MoPubAdNetwork
        "mopub" map HtmlBanner::class.qualifiedName,
        "mopub" map "com.mopub.mraid.MraidBanner",
        "mopub" map HtmlInterstitial::class.qualifiedName,
        "mopub" map "com.mopub.mraid.MraidInterstitial",
        "mopub" map "com.mopub.mobileads.VastVideoInterstitial",
        "mopub" map VastVideoInterstitialTwo::class.qualifiedName,
        "mopub" map MoPubRewardedPlayable::class.qualifiedName,
        "mopub" map MoPubRewardedVideo::class.qualifiedName,
        "mopub" map MoPubRewardedVideoTwo::class.qualifiedName,
        "mopub" map "com.mopub.mobileads.RewardedVastVideoInterstitial",
        "mopub" map RewardedVastVideoInterstitialTwo::class.qualifiedName,
        "mopub" map RewardedMraidInterstitial::class.qualifiedName
    )

    /**
     * Reverses the pair: "applovin" map X yields X to "applovin", so the table reads network-first
     * but is keyed by class name. qualifiedName is nullable, hence the String? key type; a null
     * key is never looked up because getNetworkName returns early on null. mapOf keeps the last
     * pair for a duplicate key, so a class listed under two networks resolves to the later one.
     */
    private infix fun <A, B> A.map(that: B): Pair<B, A> = that to this

    /**
     * Always returns a non-null label. Example: GooglePlayServicesInterstitial's qualified name
     * gives "admob" from the table, while "x.y.GooglePlayServicesNative" misses the table and
     * still gives "admob" through the substring scan.
     */
    fun getNetworkName(adapter: String?): String {
        // The null case skips both lookups and logs nothing.
        return if (adapter == null) {
            "unknown"
        } else {
            // The key match is exact and case-sensitive on the full qualified name, so the same
            // simple name in another package, or with different case, goes to the fallback.
            adapterMap[adapter]
                ?: run {
                    AdLog.w(
                        LogTag.SDK,
                        "Unable to determine Ad network name, trying to resolve with Regex"
                    )
                    // Whatever the scan returns is used directly, including the unchanged adapter
                    // string.
                    getNetworkNameByRegex(adapter)
                }
        }
    }

    /**
     * No regular expression is involved. Each check is a case-insensitive substring test on the
     * simple class name, and the first match wins. Because of that, order matters:
     * "x.GoogleUnityAdapter" yields "admob", not "unity". "Fyber" maps to "miterix", as in
     * adapterMap. MoPub's own classes have no entry here, so unmapped ones reach the final branch.
     */
    private fun getNetworkNameByRegex(adapter: String): String {
        // with(adapter) makes every bare matches(...) call below test adapter.
        return with(adapter) {
            // Each branch returns a fixed label, so an adapter matched here never reaches the
            // error log.
            if (matches("applovin")) {
                "applovin"
            } else if (matches("Google")) {
                "admob"
            } else if (matches("smaato")) {
                "smaato"
            } else if (matches("facebook")) {
                "facebook"
            } else if (matches("Fyber")) {
                "miterix"
            } else if (matches("ironsource")) {
                "ironsource"
            } else if (matches("unity")) {
                "unity"
            } else if (matches("HyBid")) {
                "pubnative"
            } else if (matches("yandex")) {
                "yandex"
            } else if (matches("mytarget")) {
                "mytarget"
            } else if (matches("verizon")) {
                "verizon"
            } else if (matches("vungle")) {
                "vungle"
            } else if (matches("bidmachine")) {
                "bidmachine"
            } else if (matches("inmobi")) {
                "inmobi"
            } else {
                // When reached, this error follows the warning already logged in getNetworkName,
                // so one unresolved adapter produces two log lines.
                AdLog.e(
                    LogTag.SDK,
                    "Unable to determine Ad network name, continue with adapter name"
                )
                // The full qualified name, not the simple name, becomes the label; for example,
                // "com.example.CustomAdapter" is returned as is.
                adapter
            }
        }
    }

    /**
     * Only the text after the last dot is searched, so package names never count:
     * "com.google.ads.Foo" does not match "Google". With no dot, substringAfterLast returns the
     * whole string, so "VungleBanner" still matches "vungle". ignoreCase makes "APPLOVIN" and
     * "AppLovin" match alike.
     */
    private fun String.matches(searchStr: String): Boolean =
        substringAfterLast('.').contains(searchStr, true)
}
