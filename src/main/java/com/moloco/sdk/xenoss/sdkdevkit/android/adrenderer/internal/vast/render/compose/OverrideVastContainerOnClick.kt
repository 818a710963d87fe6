/*
 * Groups three optional no-argument click callbacks, each null by default, for linear, companion
 * and DEC content.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

internal class OverrideVastContainerOnClick(
    val overrideLinearOnClick: (() -> Unit)? = null,
    val overrideCompanionOnClick: (() -> Unit)? = null,
    val overrideDECOnClick: (() -> Unit)? = null,
)
