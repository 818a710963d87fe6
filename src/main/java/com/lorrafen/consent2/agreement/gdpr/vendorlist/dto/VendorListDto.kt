package com.lorrafen.consent2.agreement.gdpr.vendorlist.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

internal data class VendorListDto(

    /**
     * Version of the vendor list specification
     */
    @SerializedName("gvlSpecificationVersion")
    val vendorListSpecificationVersion: Int? = null,

    /**
     * Version of the vendors list
     */
    @SerializedName("vendorListVersion")
    val vendorListVersion: Int? = null,

    /**
     * Version of the IAB policies
     */
    @SerializedName("tcfPolicyVersion")
    val tcfPolicyVersion: Int? = null,

    /**
     * Date of last vendors list update
     */
    @SerializedName("lastUpdated")
    val lastUpdatedDate: Date? = null,

    /**
     * Dictionary mapping each purpose to its ID
     */
    @SerializedName("purposes")
    val purposes: Map<String, PurposeDto>? = null,

    /**
     * Dictionary mapping each special purpose to its ID
     */
    @SerializedName("specialPurposes")
    val specialPurposes: Map<String, PurposeDto>? = null,

    /**
     * Dictionary mapping each feature to its ID
     */
    @SerializedName("features")
    val features: Map<String, PurposeDto>? = null,

    /**
     * Dictionary mapping each special feature to its ID
     */
    @SerializedName("specialFeatures")
    val specialFeatures: Map<String, PurposeDto>? = null,

    /**
     * A map of the stacks defined in the Global Vendor List, with purposes and special features mapped onto them
     */
    @SerializedName("stacks")
    val stacks: Map<String, StackDto>? = null,

    /**
     * A map of vendor IDs to vendors
     */
    @SerializedName("vendors")
    val vendors: Map<String, VendorDto>? = null
) {

    /**
     * Purposes supported by TCF
     */
    internal data class PurposeDto(

        /**
         * The ID of the purpose.
         */
        @SerializedName("id")
        val id: Int? = null,

        /**
         * The purpose name
         */
        @SerializedName("name")
        val name: String? = null,

        /**
         * Description of the purpose.
         */
        @SerializedName("description")
        val description: String? = null,

        /**
         * Legal description of the purpose
         */
        @SerializedName("descriptionLegal")
        val descriptionLegal: String? = null,

        /**
         * Whether consent can be requested for the purpose or not.
         */
        @SerializedName("consentable")
        val isConsentable: Boolean? = null,

        /**
         * Whether or not the purpose uses right to object
         */
        @SerializedName("rightToObject")
        val hasRightToObject: Boolean? = null
    )

    /**
     * Stacks are a combination of Purposes and Special Features.
     */
    internal data class StackDto(

        /**
         * Unique ID for the stack
         */
        @SerializedName("id")
        val id: Int? = null,

        /**
         * The name of the stack
         */
        @SerializedName("name")
        val name: String? = null,

        /**
         * A description of the stack
         */
        @SerializedName("description")
        val description: String? = null,

        /**
         * IDs of purposes included in the stack.
         */
        @SerializedName("purposes")
        val purposeIds: List<Int>? = null,

        /**
         * IDs of special features included in the stack.
         */
        @SerializedName("specialFeatures")
        val specialFeatureIds: List<Int>? = null
    )

    /**
     * A TCF vendor
     */
    internal data class VendorDto(

        /**
         * The ID of the vendor.
         */
        @SerializedName("id")
        val id: Int? = null,

        /**
         * The vendor name.
         */
        @SerializedName("name")
        val name: String? = null,

        /**
         * IDs of the purposes that the vendor requests consent to use.
         */
        @SerializedName("purposes")
        val purposeIds: List<Int>? = null,

        /**
         * IDs of the purposes for which the vendor relies on legitimate interest.
         */
        @SerializedName("legIntPurposes")
        val legitimateInterestPurposeIds: List<Int>? = null,

        /**
         * IDs of the flexible purposes of the vendor.
         */
        @SerializedName("flexiblePurposes")
        val flexiblePurposeIds: List<Int>? = null,

        /**
         * IDs of special purposes that the vendor uses.
         */
        @SerializedName("specialPurposes")
        val specialPurposeIds: List<Int>? = null,

        /**
         * IDs of features that the vendor uses.
         */
        @SerializedName("features")
        val featureIds: List<Int>? = null,

        /**
         * IDs of special features that the vendor uses.
         */
        @SerializedName("specialFeatures")
        val specialFeatureIds: List<Int>? = null,

        /**
         * URL to the vendor's privacy policy.
         */
        @SerializedName("policyUrl")
        val policyUrl: String? = null,

        /**
         * Date the vendor was deleted, as a string
         */
        @SerializedName("deletedDate")
        val deletedDate: String? = null,

        /**
         * Overflow settings of the vendor, see OverflowDto.
         */
        @SerializedName("overflow")
        val overflow: OverflowDto? = null
    ) {

        // Holds only the vendor's httpGetLimit; any other keys inside "overflow" are dropped. When
        // the vendor has no "overflow" object, VendorDto.overflow is null. When the object exists
        // without the limit, httpGetLimit is null.
        internal data class OverflowDto(

            @SerializedName("httpGetLimit")
            val httpGetLimit: Int? = null
        )
    }
}
