/*
 * Shows a DialogCampaign as a non-cancelable AlertDialog with title, message, an action button and
 * a close button. Showing the dialog reports an impression, the action button calls onClick, and
 * every dismissal calls onClose.
 */
package com.lorrafen.lanvitec.ui

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.lorrafen.lanvitec.model.DialogCampaign

internal class LanviTecDialogCampaignDialog : BaseDialog<DialogCampaign>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the fragment dismisses itself and returns the default dialog.
        val context = context ?: run {
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        }

        // AlertDialog buttons dismiss the dialog by default, so onClose runs after either button.
        // The negative button also dismisses it explicitly.
        val dialog = AlertDialog.Builder(context)
            .setTitle(campaign.title)
            .setMessage(campaign.message)
            .setPositiveButton(campaign.actionButtonText) { _, _ -> onClick() }
            .setNegativeButton(campaign.closeButtonText) { dialog, _ -> dialog.dismiss() }
            .create().apply {
                setOnDismissListener {
                    onClose()
                }
                setOnShowListener {
                    // savedInstanceState is passed on to onImpression.
                    onImpression(savedInstanceState)
                }
        }

        dialog.show()
        return dialog
    }
}
