/*
 * Picks the VAST container click overrides: null when the whole area is clickable, otherwise a
 * shared override whose three click handlers do nothing.
 */
package com.moloco.sdk.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.OverrideVastContainerOnClick

/**
 * Built once on first use and reused by every call.
 */
private val NoopClicks by lazy {
    OverrideVastContainerOnClick(
        overrideLinearOnClick = {},
        overrideCompanionOnClick = {},
        overrideDECOnClick = {},
    )
}

internal fun OverrideVastContainerOnClick(
    isAllAreaClickable: Boolean,
): OverrideVastContainerOnClick? {
    return if (isAllAreaClickable) {
        return null
    } else {
        NoopClicks
    }
}
