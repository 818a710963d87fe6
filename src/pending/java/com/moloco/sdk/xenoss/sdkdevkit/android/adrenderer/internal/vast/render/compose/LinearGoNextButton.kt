package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearViewModel

@Composable
fun BoxScope.LinearGoNextButton(
    linearVM: LinearViewModel,
    isLastAdPart: Boolean,
    adSkipCountdownButton: SkipCloseCountdownButton?,
    adCloseCountdownButton: SkipCloseCountdownButton?
) {
    // The last ad part shows the close button, earlier parts show the skip button.
    when {
        // If this is the last part but the close button is null, neither branch matches and
        // nothing renders. The skip button is not used as a fallback.
        isLastAdPart && adCloseCountdownButton != null -> {
            val secondsToSkip by linearVM.canSkipAfterSeconds.collectAsState()
            // A null countdown passes 0 with both flags false. Zero passes 0 with both flags true.
            // For example, 5 passes 5, true, false.
            adCloseCountdownButton.invoke(
                this,
                secondsToSkip ?: 0,
                secondsToSkip != null,
                secondsToSkip == 0,
                linearVM::onSkip,
                linearVM::onButtonRendered
            )
        }
        !isLastAdPart && adSkipCountdownButton != null -> {
            val secondsToSkip by linearVM.canSkipAfterSeconds.collectAsState()
            adSkipCountdownButton.invoke(
                this,
                secondsToSkip ?: 0,
                secondsToSkip != null,
                secondsToSkip == 0,
                linearVM::onSkip,
                linearVM::onButtonRendered
            )
        }
    }
}
