/*
 * Logs whether all items are selected, then either posts Close when the labels are valid and
 * closeOnConfirm is set, or calls nextInput; currentItems must hold an AdPrefsHeaderData.
 */
package adpreferences

import android.view.View
import common.NavigationEvent

class ConfirmClickListener(
    private val fragment: AdPrefsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.apply {
            val header = currentItems.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
            tracking.logConfirmClick(header.allSelected)

            if (trackingLabels.isValid()) {
                if (closeOnConfirm) {
                    navigationEvents.postValue(NavigationEvent.Close)
                }
            } else {
                nextInput()
            }
        }
    }

}
