package com.lorrafen.rate.ui

/**
 * Buttons and dismissal of the rate dialog.
 */
internal interface RateDialogListener {
    fun onPositiveClick()
    fun onNegativeClick()
    fun onDismiss()
}
