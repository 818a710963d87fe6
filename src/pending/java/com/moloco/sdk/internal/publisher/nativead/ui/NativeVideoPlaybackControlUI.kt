package com.moloco.sdk.internal.publisher.nativead.ui

import a0.g_2
import androidx.compose.runtime.Composable

/**
 * Playback controls drawn over the native ad video: a mute toggle.
 */
@Suppress("ktlint:standard:property-naming")
internal val NativeVideoPlaybackControlUI: @Composable g_2.(isMuted: Boolean, onMuteClick: () -> Unit) -> Unit =
    { isMuted, onMuteClick ->
        nativeVideoMuteButton()(this, isMuted, true, { _, _ -> }, { onMuteClick() })
    }
