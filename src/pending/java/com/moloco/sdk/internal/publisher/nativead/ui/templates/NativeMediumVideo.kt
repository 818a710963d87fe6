/*
 * Fills the medium template's content slot with a VAST video player. The media area takes the
 * shared horizontal inset and the column's remaining height, and sends taps to the video's
 * onClick. The player's close and skip countdowns, CTA, progress bar and replay button are all
 * passed as null, so the template's own CTAMedium is the only call-to-action shown.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.clickable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.OverrideVastContainerOnClick
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastRenderer

@Composable
internal fun NativeMediumVideo(
    modifier: Modifier = Modifier,
    data: NativeMediumVideoData
) {
    NativeMedium(modifier = modifier, data = data) {
        // Padding comes first in the chain, so the clickable area excludes the inset. weight(1f,
        // fill = true) sizes the player to the height left between the header and the CTA.
        val mediaModifier =
            Modifier
                .padding(
                    horizontal = NativeMediumContentHorizontalPadding,
                    vertical = 6.dp
                )
                .weight(1f, fill = true)
                .fillMaxSize()
                .clickable(onClick = data.getVideo().getOnClick())
        VastRenderer(
            vastAdViewModel = data.getVideo().getVastAdViewModel(),
            modifier = mediaModifier,
            backgroundColor = Color.Black,
            adCloseCountdownButton = null,
            adSkipCountdownButton = null,
            ctaButton = null,
            progressBar = null,
            vastContainerOnClick =
                OverrideVastContainerOnClick(
                    data.getVideo().getOnClick(),
                    data.getVideo().getOnClick(),
                    data.getVideo().getOnClick()
                ),
            replayButton = null
        )
    }
}

@Composable
private fun NativeMediumVideoPreview() = MaterialTheme {}
