/*
 * Forces web views onto software rendering whenever hardware acceleration is turned off in the
 * config. Setting config logs any change and calls syncState, which subscribes to the activity
 * tracker when acceleration is disabled and disposes that subscription when it is enabled again.
 * While subscribed, each activity that reaches STARTED has its content view searched, and every
 * WebView found gets a software layer.
 */
package com.lorrafen.stability.hw

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.stability.hw.config.HwUiConfig
import com.lorrafen.stability.log.StabilityLog
import io.reactivex.disposables.Disposable

private const val TAG = "[HwUi]"

internal class HwUiController(
    private val activityTracker: ActivityTracker
) {

    /**
     * Starts at the default config, where acceleration is enabled, so the init call makes no
     * subscription.
     */
    var config: HwUiConfig = HwUiConfig.empty()
        set(value) {
            // Logs only real changes but still re-syncs on every assignment, which is harmless
            // because syncState checks the disposable before acting.
            if (field != value) {
                val status = if (value.isAccelerationEnabled) "enabled" else "disabled"
                StabilityLog.i("$TAG acceleration $status")
            }
            field = value
            syncState()
        }

    private var disposable: Disposable? = null

    init {
        syncState()
    }

    private fun syncState() {
        if (config.isAccelerationEnabled && disposable != null) {
            disableHwUiSwitcher()
        } else if (!config.isAccelerationEnabled && disposable == null) {
            enableHwUiSwitcher()
        }
    }

    private fun enableHwUiSwitcher() {
        disposable = activityTracker.asObservable()
            .filter { (state, _) ->
                state == ActivityState.STARTED
            }
            .map { (_, activity) -> activity }
            .doOnNext { activity ->
                // Switch every web view of the new activity to software rendering
                findWebViews(activity.findViewById(android.R.id.content)) { view ->
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
            .subscribe()
    }

    /**
     * Depth-first walk where a null group counts as zero children, and a WebView's own children
     * are not searched.
     */
    private fun findWebViews(viewGroup: ViewGroup?, onViewFound: (View) -> Unit) {
        val childCount = viewGroup?.childCount ?: 0
        for (i in 0 until childCount) {
            val view = viewGroup?.getChildAt(i) ?: continue
            if (view is WebView) {
                onViewFound(view)
            } else if (view is ViewGroup) {
                findWebViews(view, onViewFound)
            }
        }
    }

    private fun disableHwUiSwitcher() {
        disposable?.dispose()
        disposable = null
    }
}
