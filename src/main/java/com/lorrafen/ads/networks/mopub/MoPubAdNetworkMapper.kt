/*
 * Resolves which ad network a MoPub mediation adapter belongs to, given the adapter's class name
 * as a string. getAdNetwork first looks the name up in adapterMap, a fixed table keyed by the
 * fully qualified names of known adapter classes. On a miss it logs a warning and falls back to
 * getAdNetworkByRegex, which searches the simple class name for network tokens through the private
 * matches extension. A null name returns UNKNOWN at once, and a name that no branch recognises
 * also ends as UNKNOWN after an error log. The object holds no mutable state, so calls do not
 * depend on order.
 */
package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.log.AdsLog
import com.mopub.mobileads.AdColonyBanner
import com.mopub.mobileads.AdColonyInterstitial
import com.mopub.mobileads.AdColonyRewardedVideo
import com.mopub.mobileads.AppLovinBanner
import com.mopub.mobileads.AppLovinInterstitial
import com.mopub.mobileads.AppLovinRewardedVideo
import com.mopub.mobileads.BidMachineBanner
import com.mopub.mobileads.BidMachineInterstitial
import com.mopub.mobileads.BidMachineRewardedVideo
import com.mopub.mobileads.EasyAdFullscreenAdapter
import com.mopub.mobileads.FacebookBanner
import com.mopub.mobileads.FacebookInterstitial
import com.mopub.mobileads.FacebookRewardedVideo
import com.mopub.mobileads.FyberBanner
import com.mopub.mobileads.FyberInterstitial
import com.mopub.mobileads.FyberRewardedVideo
import com.mopub.mobileads.GooglePlayServicesBanner
import com.mopub.mobileads.GooglePlayServicesInterstitial
import com.mopub.mobileads.GooglePlayServicesRewardedVideo
import com.mopub.mobileads.DraraTixInterstitial
import com.mopub.mobileads.DraraTixRewardedVideo
import com.mopub.mobileads.InMobiBannerCustomEvent
import com.mopub.mobileads.InMobiInterstitialCustomEvent
import com.mopub.mobileads.IronSourceInterstitial
import com.mopub.mobileads.IronSourceRewardedVideo
import com.mopub.mobileads.MoPubFullscreen
import com.mopub.mobileads.MoPubInline
import com.mopub.mobileads.MyTargetMopubCustomEventInterstitial
import com.mopub.mobileads.MyTargetMopubCustomEventRewardedVideo
import com.mopub.mobileads.OguryBanner
import com.mopub.mobileads.OguryInterstitial
import com.mopub.mobileads.OguryRewardedVideo
import com.mopub.mobileads.PangleAdBanner
import com.mopub.mobileads.PangleAdInterstitial
import com.mopub.mobileads.PangleAdRewardedVideo
import com.mopub.mobileads.SMAMoPubSmaatoBannerAdapter
import com.mopub.mobileads.SMAMoPubSmaatoInterstitialAdapter
import com.mopub.mobileads.SMAMoPubSmaatoRewardedVideoAdapter
import com.mopub.mobileads.UnityInterstitial
import com.mopub.mobileads.UnityRewardedVideo
import com.mopub.mobileads.VerizonBanner
import com.mopub.mobileads.VerizonInterstitial
import com.mopub.mobileads.VerizonRewardedVideo
import com.mopub.mobileads.YandexBanner
import com.mopub.mobileads.YandexInterstitial
import com.mopub.nativeads.FacebookNative
import com.mopub.nativeads.GooglePlayServicesNative
import com.mopub.nativeads.MoPubCustomEventNative
import com.my.target.ads.mediation.MyTargetMopubCustomEventBanner
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingBannerCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationBannerCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationInterstitialCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationRewardedVideoCustomEvent

/**
 * As a Kotlin object, its table is built once, on first access, and is shared by every caller.
 */
object MoPubAdNetworkMapper {

    /**
     * Keys come from KClass.qualifiedName, which Kotlin types as String?, hence the nullable key
     * type. Each entry is written network first and flipped by the local map infix, so the class
     * name becomes the key. Lookups are exact and case-sensitive. For example,
     * "com.mopub.nativeads.FacebookNative" resolves to FACEBOOK, while a class of the same simple
     * name in another package misses and drops to the fallback. If a class were listed twice,
     * mapOf would keep the later pair.
     */
    private val adapterMap: Map<String?, AdNetwork> = mapOf(
        AdNetwork.APPLOVIN map AppLovinBanner::class.qualifiedName,
        AdNetwork.APPLOVIN map AppLovinInterstitial::class.qualifiedName,
        AdNetwork.APPLOVIN map AppLovinRewardedVideo::class.qualifiedName,

        AdNetwork.ADMOB map GooglePlayServicesBanner::class.qualifiedName,
        AdNetwork.ADMOB map GooglePlayServicesInterstitial::class.qualifiedName,
        AdNetwork.ADMOB map GooglePlayServicesRewardedVideo::class.qualifiedName,
        AdNetwork.ADMOB map GooglePlayServicesNative::class.qualifiedName,

        AdNetwork.SMAATO map SMAMoPubSmaatoBannerAdapter::class.qualifiedName,
        AdNetwork.SMAATO map SMAMoPubSmaatoInterstitialAdapter::class.qualifiedName,
        AdNetwork.SMAATO map SMAMoPubSmaatoRewardedVideoAdapter::class.qualifiedName,

        AdNetwork.FACEBOOK map FacebookBanner::class.qualifiedName,
        AdNetwork.FACEBOOK map FacebookInterstitial::class.qualifiedName,
        AdNetwork.FACEBOOK map FacebookRewardedVideo::class.qualifiedName,
        AdNetwork.FACEBOOK map FacebookNative::class.qualifiedName,

        AdNetwork.MITERIX map FyberBanner::class.qualifiedName,
        AdNetwork.MITERIX map FyberInterstitial::class.qualifiedName,
        AdNetwork.MITERIX map FyberRewardedVideo::class.qualifiedName,

        AdNetwork.IRONSOURCE map IronSourceInterstitial::class.qualifiedName,
        AdNetwork.IRONSOURCE map IronSourceRewardedVideo::class.qualifiedName,

        AdNetwork.UNITY map UnityInterstitial::class.qualifiedName,
        AdNetwork.UNITY map UnityRewardedVideo::class.qualifiedName,

        AdNetwork.PUBNATIVE map HyBidMediationBannerCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidMediationMRectCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidMediationLeaderboardCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidMediationInterstitialCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidMediationRewardedVideoCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidHeaderBiddingBannerCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidHeaderBiddingLeaderboardCustomEvent::class.qualifiedName,
        AdNetwork.PUBNATIVE map HyBidHeaderBiddingMRectCustomEvent::class.qualifiedName,

        AdNetwork.YANDEX map YandexBanner::class.qualifiedName,
        AdNetwork.YANDEX map YandexInterstitial::class.qualifiedName,

        AdNetwork.MYTARGET map MyTargetMopubCustomEventBanner::class.qualifiedName,
        AdNetwork.MYTARGET map MyTargetMopubCustomEventInterstitial::class.qualifiedName,
        AdNetwork.MYTARGET map MyTargetMopubCustomEventRewardedVideo::class.qualifiedName,

        AdNetwork.VERIZON map VerizonBanner::class.qualifiedName,
        AdNetwork.VERIZON map VerizonInterstitial::class.qualifiedName,
        AdNetwork.VERIZON map VerizonRewardedVideo::class.qualifiedName,

        AdNetwork.BIDMACHINE map BidMachineBanner::class.qualifiedName,
        AdNetwork.BIDMACHINE map BidMachineInterstitial::class.qualifiedName,
        AdNetwork.BIDMACHINE map BidMachineRewardedVideo::class.qualifiedName,

        AdNetwork.INMOBI map InMobiBannerCustomEvent::class.qualifiedName,
        AdNetwork.INMOBI map InMobiInterstitialCustomEvent::class.qualifiedName,

        AdNetwork.OGURY map OguryBanner::class.qualifiedName,
        AdNetwork.OGURY map OguryInterstitial::class.qualifiedName,
        AdNetwork.OGURY map OguryRewardedVideo::class.qualifiedName,

        AdNetwork.TIKTOK map PangleAdInterstitial::class.qualifiedName,
        AdNetwork.TIKTOK map PangleAdRewardedVideo::class.qualifiedName,
        AdNetwork.TIKTOK map PangleAdBanner::class.qualifiedName,

        AdNetwork.DEBUG map EasyAdFullscreenAdapter::class.qualifiedName,

        AdNetwork.MOPUB map MoPubInline::class.qualifiedName,
        AdNetwork.MOPUB map MoPubFullscreen::class.qualifiedName,
        AdNetwork.MOPUB map MoPubCustomEventNative::class.qualifiedName,

        AdNetwork.DRARATIX map DraraTixRewardedVideo::class.qualifiedName,
        AdNetwork.DRARATIX map DraraTixInterstitial::class.qualifiedName,

        AdNetwork.ADCOLONY map AdColonyBanner::class.qualifiedName,
        AdNetwork.ADCOLONY map AdColonyInterstitial::class.qualifiedName,
        AdNetwork.ADCOLONY map AdColonyRewardedVideo::class.qualifiedName,
    )


    /**
     * Swaps receiver and argument, so NETWORK map name yields Pair(name, NETWORK). This lets the
     * table read by network while giving mapOf the key-then-value order it needs.
     */
    private infix fun <A, B> A.map(that: B): Pair<B, A> = Pair(that, this)

    /**
     * Resolve [AdNetwork] based on Mopub network adapter classnames.
     */
    fun getAdNetwork(adapter: String?): AdNetwork {
        // A null name never reaches the table or the fallback, so nothing is logged for it.
        if (adapter == null) {
            return AdNetwork.UNKNOWN
        }

        // The warning fires on every miss, including names the fallback then resolves, so an
        // unlisted but recognisable adapter still logs a warning on each call.
        val network = adapterMap[adapter] ?: run {
            AdsLog.w("Unable to determine Ad network name for $adapter, trying to resolve with Regex")
            getAdNetworkByRegex(adapter)
        }
        // The result is never null: a name that the fallback cannot place comes back as UNKNOWN,
        // after both the warning and the error log.
        return network
    }

    /**
     * Resolve Ad Network by regex if it matches one of [AdNetwork]
     */
    private fun getAdNetworkByRegex(adapter: String): AdNetwork = when {
        // Branches are tried top to bottom and the first match wins, so a name containing two
        // tokens gets the earlier network. OGURY, TIKTOK, DEBUG, MOPUB, DRARATIX and ADCOLONY have
        // no branch, so they resolve only through an exact entry in adapterMap.
        adapter.matches(AdNetwork.APPLOVIN.value) -> AdNetwork.APPLOVIN
        // Google, Fyber and HyBid are the name prefixes used by the mapped adapter classes of
        // ADMOB, MITERIX and PUBNATIVE.
        adapter.matches("Google") -> AdNetwork.ADMOB
        // These branches use each network's own value as the search token. Changing an AdNetwork
        // value therefore changes which unlisted adapters are recognised here, while the literal
        // Google, Fyber and HyBid branches are unaffected.
        adapter.matches(AdNetwork.SMAATO.value) -> AdNetwork.SMAATO
        adapter.matches(AdNetwork.FACEBOOK.value) -> AdNetwork.FACEBOOK
        adapter.matches("Fyber") -> AdNetwork.MITERIX
        adapter.matches(AdNetwork.IRONSOURCE.value) -> AdNetwork.IRONSOURCE
        adapter.matches(AdNetwork.UNITY.value) -> AdNetwork.UNITY
        // This one token covers both the mediation and the header-bidding HyBid classes, so a new
        // HyBid adapter missing from adapterMap still lands in PUBNATIVE, provided no earlier
        // branch matches it.
        adapter.matches("HyBid") -> AdNetwork.PUBNATIVE
        adapter.matches(AdNetwork.YANDEX.value) -> AdNetwork.YANDEX
        adapter.matches(AdNetwork.MYTARGET.value) -> AdNetwork.MYTARGET
        adapter.matches(AdNetwork.VERIZON.value) -> AdNetwork.VERIZON
        adapter.matches(AdNetwork.BIDMACHINE.value) -> AdNetwork.BIDMACHINE
        // INMOBI is the last token tested, so it wins only when none of the twelve checks above it
        // match.
        adapter.matches(AdNetwork.INMOBI.value) -> AdNetwork.INMOBI
        else -> {
            // Logged as an error, a step above the earlier warning. Reaching here means that
            // neither the table nor any token recognised the name.
            AdsLog.e("Unable to determine Ad network name for $adapter")
            AdNetwork.UNKNOWN
        }
    }

    /**
     * This is a plain case-insensitive substring test, not a regex. For example,
     * "com.example.FyberVideoAdapter" becomes "FyberVideoAdapter", which contains "Fyber" and maps
     * to MITERIX.
     */
    private fun String.matches(searchStr: String): Boolean {
        // substringAfterLast returns the whole string when there is no dot, so a bare name such as
        // "FyberVideoAdapter" is searched as it is. A token that appears only in the package path,
        // as in "com.fyber.VideoAdapter", does not count, because only "VideoAdapter" is searched.
        // With ignoreCase set, "FYBERAdapter" also contains "Fyber".
        return this.substringAfterLast('.')
            .contains(searchStr, true)
    }
}
