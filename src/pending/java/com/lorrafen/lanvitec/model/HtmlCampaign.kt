package com.lorrafen.lanvitec.model

/**
 * A Campaign that adds campaignUrl; PlayableCampaign also exposes it as playableUrl.
 */
interface HtmlCampaign : Campaign {

    val campaignUrl: String
}
