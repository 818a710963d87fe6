/*
 * A cacheable campaign whose URL to cache defaults to its campaignUrl.
 */
package com.lorrafen.lanvitec.model

interface HtmlCampaign : CacheableCampaign {

    val campaignUrl: String

    override val urlToCache: String
        get() = campaignUrl
}
