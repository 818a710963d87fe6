/*
 * Hosts a VAST video ad in a FrameLayout so that it can sit in an ordinary view hierarchy. At
 * construction it builds a ComposeView through NativeAdComposeViewWrapper. That view draws the
 * controller's video on black, with the native mute button and playback controls, and is added so
 * that it fills the container. The ComposeView is kept in a field so that
 * destroyUnderlyingVideoComposeView can detach it and dispose its composition.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeAdComposeViewWrapper
import com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton
import com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoPlaybackControlUI
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.applyVanillaActivityAndJetpackComposeCompatibility
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.OverrideVastContainerOnClick
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.defaultPlaybackControl

/**
 * The view is only created in code from an Activity, a controller and a click handler, so the
 * standard View constructors are not provided.
 */
@SuppressLint("ViewConstructor")
internal class VideoContainer(
    activity: Activity,
    vastAdController: AdController,
    onClick: () -> Unit
) : FrameLayout(activity) {

    private var videoView: ComposeView? = null

    init {
        applyVanillaActivityAndJetpackComposeCompatibility()

        // The same onClick is passed for all three click overrides, so every click target on the
        // video reports to one handler.
        val composeView = NativeAdComposeViewWrapper(activity) { modifier ->
            VastRenderer(
                vastAdController,
                modifier,
                Color.Black,
                null,
                nativeVideoMuteButton(),
                null,
                null,
                null,
                OverrideVastContainerOnClick(onClick, onClick, onClick),
                null,
                playbackControl = defaultPlaybackControl(nativeVideoPlaybackControlUI)
            )
        }
        addView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        videoView = composeView
    }

    fun destroyUnderlyingVideoComposeView() {
        removeAllViews()
        videoView?.let {
            it.disposeComposition()
        }
        // Clearing the reference means a repeated call finds no view and skips disposal.
        videoView = null
    }
}
