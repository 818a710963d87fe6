/*
 * Builds a visibility flow by collecting the view's window-attachment state inside a channelFlow,
 * then passing it through conflateDistinctMain.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class ViewVisibilityTrackerImpl : ViewVisibilityTracker {
    override fun isVisibleFlow(view: View): Flow<Boolean> = channelFlow {
        collectLatestIsAttachedWindow(view)
    }.conflateDistinctMain()
}
