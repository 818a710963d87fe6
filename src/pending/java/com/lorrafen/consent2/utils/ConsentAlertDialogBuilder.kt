package com.lorrafen.consent2.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.applovin.sdk.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class ConsentAlertDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context) {

    /**
     * Both adjustments act on the built dialog and its window, so they follow super.create().
     */
    override fun create(): AlertDialog =
        super.create()
            .setDefaultWidth()
            .fixContentPanelMinHeight()

    /**
     * Sets a fixed dialog width unless the responsive width is enabled in resources.
     */
    private fun AlertDialog.setDefaultWidth(): AlertDialog {
        // When the responsive flag is true, the window keeps its default layout.
        if (!context.resources.getBoolean(R.bool.consent_alert_dialog_responsive_width)) {
            window?.setLayout(
                context.resources.getDimensionPixelSize(R.dimen.consent_alert_dialog_view_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return this
    }

    private fun AlertDialog.fixContentPanelMinHeight(): AlertDialog {
        // Resets the content panel's minimum height once the dialog is shown
        setOnShowListener {
            // Runs on show, once the content is in place. A layout without contentPanel is left
            // unchanged.
            findViewById<View>(R.id.contentPanel)?.minimumHeight = 0
        }
        return this
    }
}
