/*
 * Gson shape of the sync response. A missing "consent_ads" key leaves consentAdsData null, and
 * either string inside it may also be null.
 */
package com.lorrafen.consent2.sync.dto

import com.google.gson.annotations.SerializedName

internal data class SyncResponseDto(
    @SerializedName("consent_ads")
    val consentAdsData: ConsentAdsDto? = null
) {

    data class ConsentAdsDto(
        @SerializedName("tcf_string")
        val tcfString: String?,

        @SerializedName("ccpa_string")
        val ccpaString: String?
    )

}
