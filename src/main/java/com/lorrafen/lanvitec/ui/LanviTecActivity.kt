/*
 * An activity that hosts one campaign's dialog. launch puts the campaign into the intent as a
 * Parcelable. On a fresh start, onCreate picks a dialog by the campaign's type, passes it the
 * campaign and the manager, and shows it. After recreation, the restored dialog gets the manager
 * through onAttachFragment.
 */
package com.lorrafen.lanvitec.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.lorrafen.lanvitec.LanviTec
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.HtmlCampaign

/**
 * Hosts the dialog of one campaign; closing the dialog finishes it.
 */
class LanviTecActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps the dialog the fragment manager restores.
        if (savedInstanceState != null) return

        // The dialog class is chosen by the runtime type of the parcelled campaign.
        val dialog = when (val campaign = intent.getParcelableExtra<Parcelable>(EXTRA_CAMPAIGN)) {
            is DialogCampaign -> LanviTecDialogCampaignDialog()
            is HtmlCampaign -> LanviTecHtmlCampaignDialog()
            else -> {
                // A missing extra or an unsupported campaign type closes the activity without
                // showing anything.
                LanviTecLog.e("No screen for campaign $campaign")
                finish()
                return
            }
        }
        // The dialog reads the campaign from its own arguments, under BaseDialog's key.
        dialog.arguments = bundleOf(BaseDialog.PARAM_CAMPAIGN to intent.getParcelableExtra<Parcelable>(EXTRA_CAMPAIGN))
        // Set before show so the dialog has the manager when it starts.
        dialog.presentationApi = LanviTec.getInstance().lanviTecManager
        dialog.show(supportFragmentManager, TAG_DIALOG)
    }

    override fun onAttachFragment(fragment: androidx.fragment.app.Fragment) {
        super.onAttachFragment(fragment)
        // A dialog restored after recreation gets the manager again.
        (fragment as? BaseDialog<*>)?.presentationApi = LanviTec.getInstance().lanviTecManager
    }

    companion object {
        private const val EXTRA_CAMPAIGN = "campaign"
        private const val TAG_DIALOG = "lanvitec_dialog"

        /**
         * The campaign must also be Parcelable; any other Campaign fails the cast with a
         * ClassCastException.
         */
        fun launch(activity: Activity, campaign: Campaign) {
            activity.startActivity(
                Intent(activity, LanviTecActivity::class.java).putExtra(EXTRA_CAMPAIGN, campaign as Parcelable)
            )
        }
    }
}
