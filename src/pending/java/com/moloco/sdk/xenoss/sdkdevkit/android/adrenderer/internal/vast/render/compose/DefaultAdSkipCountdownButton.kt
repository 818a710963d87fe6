/*
 * Builds the default skip button as a composable lambda whose shape matches the
 * adSkipCountdownButton slot of CompanionOrNoAdPartGoNextButton. That slot later calls the lambda
 * with a duration, the visibility flags and the click and render callbacks.
 * defaultAdSkipCountdownButton passes its styling arguments to adCountdownButton and tags the
 * result with the SKIP button type. adSkipAfterCountdownIcon supplies the default content, an icon
 * button that uses a skip-next drawable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CountdownButtonPart
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_AD_BUTTON_PADDING
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_BUTTON_DP_SIZE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_FONT_SIZE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_ICON_BUTTON_BACKGROUND_COLOR
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_ICON_BUTTON_BACKGROUND_SHAPE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.adCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Defaults such as MaterialTheme.colors.primary and adSkipAfterCountdownIcon() read composition
 * locals and resources, so this factory is composable and has to be called during composition. Its
 * arguments reach adCountdownButton by position, so reordering either parameter list silently
 * mismatches them.
 */
@Composable
internal fun defaultAdSkipCountdownButton(
    alignment: Alignment = Alignment.TopEnd,
    paddingValues: PaddingValues = PaddingValues(DEFAULT_AD_BUTTON_PADDING),
    color: Color = MaterialTheme.colors.primary,
    buttonSize: DpSize = DEFAULT_BUTTON_DP_SIZE,
    textSize: TextUnit = DEFAULT_FONT_SIZE,
    isEnabled: Boolean = true,
    part: CountdownButtonPart = adSkipAfterCountdownIcon(),
    onClick: (() -> Unit)? = null,
): @Composable BoxScope.(
    duration: Int,
    canBeHidden: Boolean,
    delayPassed: Boolean,
    buttonClicked: () -> Unit,
    renderCompleted: (buttonRenderCompleted: CustomUserEventBuilderService.UserInteraction.Button) -> Unit
) -> Unit = adCountdownButton(
    alignment,
    paddingValues,
    color,
    buttonSize,
    textSize,
    isEnabled,
    part,
    CustomUserEventBuilderService.UserInteraction.Button.ButtonType.SKIP,
    onClick
)

/**
 * painterResource loads the drawable and needs composition, which is why this is composable too.
 * The fixed string "Skip" goes in as the second argument, right after the painter, and the size,
 * shape and background fall back to the shared UI defaults.
 */
@Composable
internal fun adSkipAfterCountdownIcon(
    painter: Painter = painterResource(id = R.drawable.ic_round_skip_next_24),
    buttonSize: DpSize = DEFAULT_BUTTON_DP_SIZE,
    backgroundShape: Shape = DEFAULT_ICON_BUTTON_BACKGROUND_SHAPE,
    backgroundColor: Color = DEFAULT_ICON_BUTTON_BACKGROUND_COLOR
): CountdownButtonPart = CountdownButtonPart.IconButton(
    painter,
    "Skip",
    buttonSize,
    backgroundShape,
    backgroundColor
)
