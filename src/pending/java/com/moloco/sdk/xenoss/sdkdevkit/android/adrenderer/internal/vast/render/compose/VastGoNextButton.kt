/*
 * Chooses the go-next button for the current ad part: a Linear part goes to LinearGoNextButton
 * with its own view model, and any other part, or no part, goes to
 * CompanionOrNoAdPartGoNextButton.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel

@Composable
fun BoxScope.VastGoNextButton(
    adViewModel: AdViewModel,
    part: AdViewModel.AdPart?,
    adSkipCountdownButton: SkipCloseCountdownButton?,
    adCloseCountdownButton: SkipCloseCountdownButton?
) {
    // A Linear part gets the linear button here. Every other part gets the companion call
    // below.
    if (part is AdViewModel.AdPart.Linear) {
        // Both countdown buttons are passed on, and LinearGoNextButton picks close or skip from
        // the part's last-part flag.
        this.LinearGoNextButton(
            linearVM = part.viewModel,
            isLastAdPart = part.isLastAdPart,
            adSkipCountdownButton = adSkipCountdownButton,
            adCloseCountdownButton = adCloseCountdownButton
        )
    } else {
        // A null part is treated as the last part.
        val isLastAdPart = part?.isLastAdPart ?: true
        CompanionOrNoAdPartGoNextButton(
            adViewModel,
            isLastAdPart,
            adSkipCountdownButton,
            adCloseCountdownButton
        )
    }
}
