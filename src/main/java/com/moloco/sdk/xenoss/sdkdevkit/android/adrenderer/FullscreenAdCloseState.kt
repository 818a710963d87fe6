/*
 * Exposes a boolean StateFlow telling whether the ad was forcibly closed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import kotlinx.coroutines.flow.StateFlow

internal interface FullscreenAdCloseState {
    val isAdForciblyClosed: StateFlow<Boolean>
}
