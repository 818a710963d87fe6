/*
 * Pre-bid configuration read by Gson; mode stays null when the JSON lacks it.
 */
package com.lorrafen.ads.config.dto

import com.google.gson.annotations.SerializedName

data class PreBidConfigDto(
    @SerializedName("mode") val mode: Int? = null
)
