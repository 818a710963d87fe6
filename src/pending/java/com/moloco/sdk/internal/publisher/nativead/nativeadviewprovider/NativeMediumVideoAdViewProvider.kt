/*
 * Builds a native ad view with a video player. It takes the title, icon, CTA text and the video
 * stored under key 3 from the prepared assets, then starts an AdController for that video's VAST
 * ad. The result is a NativeMediumVideo composable inside a NativeAdComposeViewWrapper. The
 * controller and a MainScope that collects its events are kept in fields so that destroy can
 * release them. Each successful build calls destroy first, so only the latest view's controller
 * and scope stay live.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideo
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideoData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdControllerEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class NativeMediumVideoAdViewProvider(
    private val externalLinkHandler: ExternalLinkHandler
) : NativeAdViewProvider {
    /**
     * Scope that collects the current controller's events; null before the first successful build
     * and after destroy.
     */
    private var scope: CoroutineScope? = null
    /**
     * Controller for the video shown by the latest view; destroy releases it and sets the field to
     * null.
     */
    private var vastAdController: AdController? = null

    override fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: PreparedNativeAssets,
        onAssetClick: (assetName: Int?) -> Unit,
        onVastCompletionStatus: (isRewarded: Boolean) -> Unit,
        privacyButtonRequired: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit
    ): View? {
        // Title, icon and CTA text are required. If any of them is null, the method returns before
        // destroy runs, so the controller and scope from an earlier call stay untouched.
        val title = assets.provideTitle(onAssetClick) ?: return null
        val icon = assets.provideIcon(onAssetClick) ?: return null
        val cta = assets.provideCTAText(onAssetClick) ?: return null
        val videoAssetId = 3
        // Key 3 picks the video and is also the value passed to onError, so an error report
        // carries the key of the asset that failed.
        val videoAsset = assets.videos[videoAssetId] ?: return null

        // Release any controller and scope left from a previous call.
        destroy()

        // The scope is stored before it is used so that a later destroy can cancel it, which stops
        // the event collection below.
        val scope = MainScope().also { this.scope = it }

        val vastAdController = AdController(
            videoAsset.vastAd,
            externalLinkHandler,
            activity,
            customUserEventBuilderService,
            true,
            false,
            0,
            0,
            0,
            false,
            false
        ).also { this.vastAdController = it }

        // Complete reports true and Skip reports false to onVastCompletionStatus, Error reports
        // the video key, and any other event is ignored; collection runs until the scope is
        // cancelled.
        vastAdController.event
            .onEach { event ->
                when (event) {
                    AdControllerEvent.Complete -> onVastCompletionStatus(true)
                    AdControllerEvent.Skip -> onVastCompletionStatus(false)
                    AdControllerEvent.Error -> onError(videoAssetId)
                    else -> {}
                }
            }.launchIn(scope)

        vastAdController.show()

        // The template holds vastAdController itself as its video view, so destroy releases the
        // controller this returned view displays.
        return NativeAdComposeViewWrapper(
            context = activity,
            content = {
                NativeMediumVideo(
                    it,
                    data = NativeMediumVideoData(
                        video = NativeMediumVideoData.Video(
                            view = vastAdController,
                            onClick = videoAsset.createOnClick(onAssetClick)
                        ),
                        title = title,
                        subtitle = assets.provideSponsored(onAssetClick),
                        icon = icon,
                        starRating = assets.provideRating(onAssetClick),
                        ctaText = cta,
                        onPrivacyClick = createPrivacyOnClick(privacyButtonRequired, onPrivacyClick),
                        onContainerClick = createContainerOnClick(onAssetClick)
                    )
                )
            }
        )
    }

    /**
     * Can be called more than once, since the null checks turn a repeat call into a no-op; the
     * controller is destroyed before the scope is cancelled.
     */
    override fun destroy() {
        vastAdController?.destroy()
        vastAdController = null

        scope?.cancel()
        scope = null
    }
}
