/*
 * Raw JSON form of one placement: an Int enabled flag and an optional campaign list.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal data class PlacementConfigDto(
    @SerializedName("enabled")
    val enabled: Int? = null,
    @SerializedName("campaigns")
    var campaigns: List<CampaignDto>? = null
)
