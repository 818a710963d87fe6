package com.lorrafen.rate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorrafen.rate.RateManager

/**
 * Hosts the rate dialog; the dialog's buttons close it.
 */
class RateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            RateManager.getInstance().showDialogInternal(this)
        }
    }
}
