/*
 * Shows the control that moves the user past a Companion part or a no-ad state. It uses the close
 * button on the last part and the skip button otherwise. It reads the view model's go-next state,
 * turns it into a duration and two flags, and passes them to LifecycleAwareAdCountdownButton
 * together with the view model's callbacks.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.LifecycleAwareAdCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Button shown with the Companion part and in case of No Ad,
 * which allows the user to progress to the next part of VAST.
 */
@Composable
internal fun BoxScope.CompanionOrNoAdPartGoNextButton(
    adVM: AdViewModel,
    isLastAdPart: Boolean,
    adSkipCountdownButton: (
        @Composable BoxScope.(
            duration: Int,
            canBeHidden: Boolean,
            delayPassed: Boolean,
            buttonClicked: () -> Unit,
            renderCompleted: (buttonRenderCompleted: CustomUserEventBuilderService.UserInteraction.Button) -> Unit
        ) -> Unit
    )?,
    adCloseCountdownButton: (
        @Composable BoxScope.(
            duration: Int,
            canBeHidden: Boolean,
            delayPassed: Boolean,
            buttonClicked: () -> Unit,
            renderCompleted: (buttonRenderCompleted: CustomUserEventBuilderService.UserInteraction.Button) -> Unit
        ) -> Unit
    )?
) {
    // On the last part there is nothing left to skip to, so the close slot is used, and either
    // slot may be null.
    val adCloseButton = if (isLastAdPart) adCloseCountdownButton else adSkipCountdownButton

    // When the chosen slot is null, nothing is drawn and the go-next state is never collected.
    if (adCloseButton == null) {
        return
    }

    val goNextAction = adVM.goNextAction.collectAsState()

    // Only NotAvailable gives false, while RequiresDelay and Available both give true.
    val canBeHidden = goNextAction.value != AdViewModel.GoNextAction.NotAvailable

    // Only RequiresDelay carries a countdown, so RequiresDelay with 5 seconds gives 5, and the
    // other states give 0.
    val duration =
        when (val state = goNextAction.value) {
            is AdViewModel.GoNextAction.RequiresDelay -> state.seconds
            else -> 0
        }

    // Traced through: Available gives 0, true, true; RequiresDelay(5) gives 5, true, false;
    // NotAvailable gives 0, false, false.
    val delayPassed = goNextAction.value is AdViewModel.GoNextAction.Available

    LifecycleAwareAdCountdownButton(
        duration,
        canBeHidden,
        delayPassed,
        adVM::onGoNextActionDelayPassed,
        adVM::onGoNextAction,
        adVM::onButtonRendered,
        adCloseButton
    )
}
