/*
 * The campaign fields read from config JSON by Gson. Every field is nullable, so absent keys stay
 * null. The base class holds the fields shared by every campaign. The subclasses add the dialog
 * texts or a page URL with a close timer. The subclasses call the base constructor with no
 * arguments, so Gson fills the base fields directly.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

/**
 * A campaign as the config sends it; "type" picks the subclass.
 */
internal open class CampaignDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("start")
    val start: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("interval")
    val interval: Int? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("app_package_name")
    val appPackageName: String? = null,
    @SerializedName("click_url")
    val clickUrl: String? = null,
    @SerializedName("impression_url")
    val impressionUrl: String? = null
)

/**
 * Texts for a dialog campaign and its two buttons.
 */
internal class DialogCampaignDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("close_button_text")
    val closeButtonText: String? = null,
    @SerializedName("action_button_text")
    val actionButtonText: String? = null
) : CampaignDto()

/**
 * A page campaign and the seconds before it can be closed.
 */
internal class WebCampaignDto(
    @SerializedName("campaign_url")
    val campaignUrl: String? = null,
    @SerializedName("close_timer_seconds")
    val closeTimerSeconds: Long? = null
) : CampaignDto()

/**
 * It has the same fields as WebCampaignDto but is a separate class, so the adapter's "playable"
 * type stays distinct.
 */
internal class PlayableCampaignDto(
    @SerializedName("campaign_url")
    val campaignUrl: String? = null,
    @SerializedName("close_timer_seconds")
    val closeTimerSeconds: Long? = null
) : CampaignDto()
