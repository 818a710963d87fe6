/*
 * Implements the native ad by handing loading, load state and prepared assets to a NativeAdLoader,
 * and handling clicks and impressions on top of what it loaded. Asset clicks open a link through
 * the external link handler and report it to the tracker, while privacy clicks only open the
 * privacy URL. The tracker is built from nativeOrtbResponse on first use, so impression tracking
 * does nothing before that response exists.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

internal class NativeAdImpl(
    activity: Activity,
    adm: String,
    scope: CoroutineScope,
    private val externalLinkHandler: ExternalLinkHandler,
    private val impressionTrackingUrlTransformer: (String) -> String,
) : NativeAd {
    private val adLoader: NativeAdLoader = NativeAdLoader(
        activity = activity,
        adm = adm,
        scope = scope,
    )

    // public API imp

    override val preparedAssets: PreparedNativeAssets? by adLoader::preparedNativeAssets

    override val privacyButtonRequired: Boolean
        get() = adLoader.nativeOrtbResponse?.privacyUrl != null

    override fun handleAssetClick(assetId: Int?): Boolean {
        // Prefers the clicked asset's own link, falling back to the ad-level link when the id is
        // null or the asset is missing, failed or has no link; returns false when neither exists.
        val assetLink = assetId?.let { it ->
            adLoader.preparedNativeAssets?.allNonFailedAssets?.get(it)?.originAsset?.link
        } ?: adLoader.nativeOrtbResponse?.link
            ?: return false

        externalLinkHandler(assetLink.url)

        tracker?.trackLink(
            link = assetLink,
        )
        return true
    }

    override fun handlePrivacyClick() {
        adLoader.nativeOrtbResponse
            ?.privacyUrl
            ?.let { url ->
                externalLinkHandler(url)
            }
    }

    override val isLoaded: StateFlow<Boolean> by adLoader::isLoaded

    override fun load(timeout: Duration, listener: AdLoad.Listener?) {
        adLoader.load(timeout, listener)
    }

    // visibility

    override fun trackImpression() {
        tracker?.trackImpressions()
    }

    private val tracker: NativeAdTracker?
        get() {
            // Creates and caches the tracker once nativeOrtbResponse is available; until then it
            // returns null without caching, so a later call can still create it.
            return if (_tracker == null) {
                adLoader.nativeOrtbResponse?.let { nativeOrtbResponse ->
                    NativeAdTracker(
                        impressionTrackerUrls = nativeOrtbResponse.impressionTrackerUrls,
                        clickTrackingUrls = nativeOrtbResponse.eventTrackers,
                        impressionTrackingUrlTransformer = impressionTrackingUrlTransformer,
                    ).also {
                        _tracker = it
                    }
                } ?: return null
            } else _tracker
        }
    private var _tracker: NativeAdTracker? = null
}
