/*
 * Shows a campaign as a dialog: onCreate reads the campaign from the arguments, an impression is
 * reported once the view exists, and a click is reported and, if it succeeds, dismisses the
 * dialog. Any other dismissal reports a close and finishes the host activity. A flag stored during
 * onSaveInstanceState marks recreation after a configuration change, so a rotation neither reports
 * a close for the old instance nor a second impression for the new one.
 */
package com.lorrafen.lanvitec.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import com.lorrafen.lanvitec.LanviTecManager
import com.lorrafen.lanvitec.R
import com.lorrafen.lanvitec.model.Campaign

abstract class BaseDialog<CampaignT : Campaign> : DialogFragment() {

    /**
     * Set only in onCreate from the arguments; it stays unset when the arguments or the campaign
     * entry are missing.
     */
    lateinit var campaign: CampaignT
        private set

    /**
     * Set in onSaveInstanceState, which runs before the dismissal that a configuration change
     * causes, so onDismiss can tell that dismissal apart from a real close.
     */
    private var isChangingConfigurations: Boolean = false
    private var wasClicked: Boolean = false

    /**
     * Must be assigned before onViewCreated, because onImpression reads it there.
     */
    internal lateinit var presentationApi: LanviTecManager

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)

        val args = arguments
        if (args == null) {
            dismiss()
        } else {
            // A missing campaign dismisses and returns early, leaving campaign unassigned.
            val requiredCampaign: CampaignT = requireArguments()
                .getParcelable(BaseDialog.PARAM_CAMPAIGN) ?: run {
                dismiss()
                return
            }
            campaign = requiredCampaign
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onImpression(savedInstanceState)
    }

    /**
     * Method automatically notifies the presentation API that the ad is displayed
     */
    fun onImpression(savedInstanceState: Bundle?) {
        // Restored state that recorded a configuration change means the previous instance already
        // reported this impression.
        if (isChangingConfigurations(savedInstanceState)) return
        presentationApi.onImpression(campaign)
    }

    private fun isChangingConfigurations(savedInstanceState: Bundle?): Boolean {
        return savedInstanceState?.getBoolean(KEY_IS_CHANGING_CONFIGURATIONS, false) ?: false
    }

    /**
     * Method automatically notifies the presentation API that the ad is clicked
     */
    fun onClick() {
        // Repeated clicks report only once per instance unless the report fails; the flag is not
        // saved, so a recreated dialog starts unclicked.
        if (wasClicked) {
            return
        }
        wasClicked = true

        // Success dismisses the dialog, which then reports a close through onDismiss; failure
        // clears the flag so the next click tries again.
        presentationApi.onClick(campaign)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dismiss() }, { wasClicked = false })
    }

    /**
     * Method automatically notifies the presentation API that the ad is closed
     */
    fun onClose() {
        presentationApi.onClose(campaign)
        // Finishing the host activity means a closed dialog ends the whole screen it was shown on.
        activity?.finish()
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isChangingConfigurations) {
            onClose()
        }
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only while attached to an activity; when detached, neither the field nor the
        // bundle changes.
        activity?.isChangingConfigurations?.let { configurationChange ->
            isChangingConfigurations = configurationChange
            outState.putBoolean(KEY_IS_CHANGING_CONFIGURATIONS, configurationChange)
        }
    }

    companion object {
        internal const val PARAM_CAMPAIGN = "cross_promo_campaign"

        private const val KEY_IS_CHANGING_CONFIGURATIONS = "isChangingConfigurations"
    }

}
