/*
 * Rewarded web dialog that loads the campaign URL once the base class has set up the WebView.
 */
package com.lorrafen.lanvitec.ui

import android.os.Bundle
import android.view.View

import com.lorrafen.lanvitec.model.HtmlCampaign

class LanviTecHtmlCampaignDialog : BaseRewardedWebDialog<HtmlCampaign>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading after super keeps it behind WebView setup and the orientation lock.
        webView?.loadUrl(campaign.campaignUrl)
    }
}
