/*
 * Supplies the mute-button composable for native ad video. It reuses defaultMuteButton with a
 * fixed alignment, icon tint, and the two-tone volume-off and volume-up drawables.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import a0.g_2
import androidx.compose.runtime.Composable
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.defaultMuteButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import o1.b_2
import t0.a_2
import y0.v_2

/**
 * Composable function render Video Mute Button.
 */
@Composable
internal fun nativeVideoMuteButton(): @Composable (
    g_2,
    Boolean,
    Boolean,
    (CustomUserEventBuilderService.UserInteraction.Button, CustomUserEventBuilderService.UserInteraction.Button.ButtonType) -> Unit,
    (Boolean) -> Unit,
) -> Unit {
    // The returned lambda takes the g_2 scope, two flags, a button-interaction callback and a
    // Boolean callback. NativeVideoPlaybackControlUI passes true as the second flag and an empty
    // interaction callback.
    return defaultMuteButton(
        alignment = a_2.a_3.g,
        iconTint = v_2.d,
        mutedIcon = b_2.a(id = R.drawable.moloco_twotone_volume_off_24),
        unmutedIcon = b_2.a(id = R.drawable.moloco_twotone_volume_up_24),
    )
}
