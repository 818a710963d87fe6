package app.visibility

import impressiondata.ViewInfo
import triggers.TriggerData

/**
 * Callbacks for a view being added or removed, visibility flips and reset.
 */
interface VisibilityListener {
    fun onViewAdded(
        viewInfo: ViewInfo,
        remoteTriggerData: TriggerData
    )

    fun onViewRemoved(viewInfo: ViewInfo)
    fun onVisibilityChanged(visible: Boolean)
    fun onReset()
}
