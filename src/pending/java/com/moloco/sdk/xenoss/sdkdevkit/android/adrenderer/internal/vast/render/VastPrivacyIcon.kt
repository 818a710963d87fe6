/*
 * Declares a destroyable privacy icon that exposes its prepared resource as observable state and
 * receives click and display callbacks.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Destroyable
import kotlinx.coroutines.flow.StateFlow

internal interface VastPrivacyIcon : Destroyable {
    val vastPrivacyIcon: StateFlow<PreparedVastResource?>

    /** Callbacks */
    fun onVastPrivacyIconClick()

    fun onVastPrivacyIconDisplayed()
}
