/*
 * Builds a non-cancelable rate prompt from configured texts. Both buttons notify the optional
 * listener and then finish the host activity, and any dismissal reports onDismiss.
 */
package com.lorrafen.rate.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.lorrafen.extensions.openAppInPlayStore
import com.lorrafen.rate.config.RateDataConfig

internal object RateDialog {

    fun create(activity: Activity, rateDataConfig: RateDataConfig, callback: RateDialogListener?): AlertDialog =
            AlertDialog.Builder(activity)
                    .setTitle(rateDataConfig.title)
                    .setMessage(rateDataConfig.message)
                    .setCancelable(false)
                    .setPositiveButton(rateDataConfig.ok) { _, _ ->
                        callback?.onPositiveClick()
                        // Opens the store page for this app's own package before the activity
                        // closes.
                        activity.openAppInPlayStore(activity.packageName)
                        activity.finish()
                    }.setNegativeButton(rateDataConfig.cancel) { dialog, _ ->
                        callback?.onNegativeClick()
                        dialog.dismiss()
                        // Because of this call, choosing later ends the whole activity, not just
                        // the dialog.
                        activity.finish()
                    }.setOnDismissListener { callback?.onDismiss() }
                    .create()
}
