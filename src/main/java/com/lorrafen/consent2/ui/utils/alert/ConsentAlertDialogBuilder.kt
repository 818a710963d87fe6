/*
 * A Material alert dialog builder whose dialogs get a fixed window width, by default the
 * dialog_width dimension, and a height that wraps the content.
 */
package com.lorrafen.consent2.ui.utils.alert

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lorrafen.consent2.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class ConsentAlertDialogBuilder(
    context: Context,
    private val dialogWidth: Int = context.resources.getDimensionPixelSize(R.dimen.dialog_width)
) : MaterialAlertDialogBuilder(context) {

    /**
     * If the dialog has no window, nothing is sized and the dialog is returned unchanged.
     */
    private fun AlertDialog.setDefaultWidth(): AlertDialog {
        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    /**
     * The width is applied to the dialog that super.create produces, so every dialog built through
     * this builder gets the same width.
     */
    override fun create(): AlertDialog =
        super.create().setDefaultWidth()
}
