/*
 * Wraps one Moloco native ad for a mediation layer. load passes the bid response JSON to AdLoad,
 * which calls recreateXenossNativeAd for the bid; that call tears down any earlier ad and builds a
 * fresh NativeAd, its own coroutine scope and a show-listener tracker. The asset getters then read
 * the ad's prepared assets on demand. The handle methods forward impressions and clicks to the
 * NativeAd, the interaction listener and the tracker. The video view is built on its first read
 * and cached until the ad is torn down, and destroy cancels loading and clears all per-ad state.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.publisher.AdLoad
import com.moloco.sdk.internal.publisher.BUrlData
import com.moloco.sdk.internal.publisher.BannerAdShowListenerTracker
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideMainImage
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideCTAText
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideDescription
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideIcon
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideRating
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideSponsored
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideTitle
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad as XenossAdLoad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

internal class NativeAdForMediationImpl(
    private val activity: Activity,
    private val appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val audioService: AudioService,
    private val adUnitId: String,
    private val externalLinkHandler: ExternalLinkHandler,
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
) : NativeAdForMediation {
    /**
     * Lives as long as this object and is cancelled only in destroy, not when a new bid replaces
     * the current ad.
     */
    private val adLoadScope = MainScope()
    /**
     * AdLoad receives recreateXenossNativeAd as its factory, so every loaded bid goes through that
     * method.
     */
    private val adLoader = AdLoad(adLoadScope, adUnitId, ::recreateXenossNativeAd)

    private var _video: VideoContainer? = null
    private var nativeAdScope: CoroutineScope? = null
    private var nativeAd: NativeAd? = null
    private var adShowListenerTracker: BannerAdShowListener? = null
    private var sdkEvents: SdkEvents? = null
    private var bUrlData: BUrlData? = null
    private var vastAdController: AdController? = null

    /**
     * Clears the per-bid state but leaves interactionListener in place, so the listener survives a
     * reload; only destroy clears it.
     */
    private fun destroyAd() {
        destroyVideo()
        nativeAdScope?.cancel()
        nativeAdScope = null
        nativeAd = null
        adShowListenerTracker = null
        sdkEvents = null
        bUrlData = null
    }

    /**
     * Also nulls the cached container, so the next read of video builds a new controller.
     */
    private fun destroyVideo() {
        this@NativeAdForMediationImpl._video?.destroyUnderlyingVideoComposeView()
        this@NativeAdForMediationImpl._video = null
        vastAdController?.destroy()
        vastAdController = null
    }

    /**
     * The listener and tracker are told only when NativeAd reports the click as handled; a null
     * asset id means a general click on the ad.
     */
    private fun handleAssetClick(assetId: Int?) {
        if (this.nativeAd?.handleAssetClick(assetId) == true) {
            this.interactionListener?.onGeneralClickHandled()
            adShowListenerTracker?.onAdClicked(createAdInfo(adUnitId))
        }
    }

    // Asset ids: 0 is the icon, 1 the main image, 3 the video.
    private fun handleVideoViewClick() {
        handleAssetClick(3)
    }

    /**
     * destroyAd runs first so that a second load does not leave the previous ad's scope, video or
     * tracking data alive.
     */
    private fun recreateXenossNativeAd(bid: Bid): XenossAdLoad {
        destroyAd()
        // Each ad gets its own scope, so cancelling it in destroyAd stops only that ad's work.
        nativeAdScope = MainScope()
        // The price is copied to a local, so the lambda that substitutes it into URLs keeps this
        // bid's price.
        val bidPrice = bid.price
        val ad = NativeAd(
            activity,
            bid.adm,
            nativeAdScope!!,
            externalLinkHandler,
            { url -> substituteAuctionPrice(url, bidPrice) },
        )
        nativeAd = ad
        sdkEvents = bid.ext?.sdkEvents
        // destroyAd has already nulled bUrlData, so a bid without burl leaves it null.
        if (bid.burl != null) {
            this.bUrlData = BUrlData(bid.burl, bid.price)
        }
        // The lambdas read the fields when the tracker calls them, so after destroyAd the tracker
        // sees null events and URL data.
        adShowListenerTracker = BannerAdShowListenerTracker(
            null,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            { sdkEvents },
            { bUrlData },
        )
        return ad
    }

    /**
     * Cancelling the load scope first stops any pending load from creating a new ad after the
     * teardown.
     */
    override fun destroy() {
        adLoadScope.cancel()
        destroyAd()
        interactionListener = null
    }

    /**
     * Like the other asset getters, this rebuilds its value from preparedAssets on every read with
     * a no-op callback, and yields null when no ad is loaded or the asset is absent.
     */
    override val callToActionText: String?
        get() = this.nativeAd?.preparedAssets?.let { provideCTAText(it) {} }?.text

    override val description: String?
        get() = this.nativeAd?.preparedAssets?.let { provideDescription(it) {} }?.text

    override val iconUri: String?
        get() = this.nativeAd?.preparedAssets?.let {
            provideIcon(it) {}
        }?.uri

    override var interactionListener: NativeAdForMediation.InteractionListener? = null

    override val mainImageUri: String?
        get() = this.nativeAd?.preparedAssets?.let {
            provideMainImage(it) {}
        }?.uri

    override val rating: Float?
        get() = this.nativeAd?.preparedAssets?.let {
            provideRating(it) {}
        }?.stars

    override val sponsorText: String?
        get() = this.nativeAd?.preparedAssets?.let {
            provideSponsored(it) {}
        }?.text

    override val title: String?
        get() = this.nativeAd?.preparedAssets?.let {
            provideTitle(it) {}
        }?.text

    override val video: View?
        get() {
            // Returning the cache keeps repeated reads from creating a second controller for the
            // same ad.
            _video?.let { return it }
            // Yields null when the prepared assets have no video entry 3, so nothing is cached and
            // the next read looks again.
            return this.nativeAd?.preparedAssets?.videos?.get(3)?.let { videoAd ->
                val controller = AdController(
                    videoAd.vastAd,
                    externalLinkHandler,
                    activity,
                    customUserEventBuilderService,
                    audioService.isMediaVolumeOnMute(),
                    false,
                    0,
                    0,
                    0,
                    false,
                    false,
                )
                vastAdController = controller
                // Playback is started as soon as the view is first requested.
                controller.show()

                // Taps on the container are reported as clicks on the video asset.
                val newVideo = VideoContainer(activity, controller) {
                    handleVideoViewClick()
                }
                _video = newVideo
                return newVideo
            }
        }

    override fun handleGeneralAdClick() {
        handleAssetClick(null)
    }

    override fun handleIconClick() {
        handleAssetClick(0)
    }

    /**
     * Each call forwards to the ad's own impression tracking, the listener and the tracker's
     * show-success event.
     */
    override fun handleImpression() {
        this.nativeAd?.trackImpression()
        this.interactionListener?.onImpressionHandled()
        adShowListenerTracker?.onAdShowSuccess(createAdInfo(adUnitId))
    }

    override fun handleMainImageClick() {
        handleAssetClick(1)
    }

    /**
     * Delegated to adLoader, so this reflects the loader's state.
     */
    override val isLoaded: Boolean by adLoader::isLoaded

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoader.load(bidResponseJson, listener)
    }
}
