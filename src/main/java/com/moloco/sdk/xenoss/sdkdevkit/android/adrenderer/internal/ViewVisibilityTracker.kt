/*
 * Contract for turning a view into a flow of visibility booleans.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import kotlinx.coroutines.flow.Flow

internal interface ViewVisibilityTracker {
    fun isVisibleFlow(view: View): Flow<Boolean>
}
