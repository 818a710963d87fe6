/*
 * Gson-annotated shape of the sync request body: easy-consent state, ads consent with optional
 * GDPR and CCPA parts, and the app, build, OS and ads-module version strings. Each property's JSON
 * key comes from its @SerializedName, not from the Kotlin name.
 */
package com.lorrafen.consent2.sync.dto

import com.google.gson.annotations.SerializedName

internal data class SyncRequestDto(
    @SerializedName("consent_easy")
    val consentEasyData: ConsentEasyDto,

    @SerializedName("consent_ads")
    val consentAdsData: ConsentAdsDto,

    @SerializedName("app_version")
    val appVersion: String,

    @SerializedName("build_number")
    val buildNumber: String,

    @SerializedName("os_version")
    val osVersion: String,

    @SerializedName("ads_module_version")
    val moduleVersion: String
) {

    data class ConsentEasyDto(
        @SerializedName("state")
        val state: Int,

        @SerializedName("date")
        val date: String
    )

    /**
     * gdpr and ccpa are nullable, so a request can carry either, both or neither. region is sent
     * under the key "applies" and lat under "limit_ad_tracking".
     */
    data class ConsentAdsDto(
        @SerializedName("gdpr")
        val gdprData: GdprDto?,

        @SerializedName("ccpa")
        val ccpaData: CcpaDto?,

        @SerializedName("applies")
        val region: Int,

        @SerializedName("limit_ad_tracking")
        val lat: Int
    ) {

        /**
         * The map sent under "bool" allows a null value for each partner key. The purpose and
         * vendor fields are plain strings.
         */
        data class GdprDto(
            @SerializedName("vendor_list_version")
            val vendorListVersion: Int,

            @SerializedName("consent_language")
            val language: String,

            @SerializedName("purpose_consents")
            val purposeConsents: String,

            @SerializedName("purpose_legitimate_interests")
            val purposeLegitimateInterests: String,

            @SerializedName("vendor_consents")
            val vendorConsents: String,

            @SerializedName("vendor_legitimate_interests")
            val vendorLegitimateInterests: String,

            @SerializedName("bool")
            val adsPartnerListData: Map<String, Int?>,

            @SerializedName("date")
            val date: String
        )

        data class CcpaDto(
            @SerializedName("state")
            val isDoNotSellMyDataEnabled: Int,

            @SerializedName("date")
            val date: String
        )
    }

}
