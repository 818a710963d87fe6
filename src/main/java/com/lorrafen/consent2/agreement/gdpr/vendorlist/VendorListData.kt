/*
 * Holds one parsed vendor list: its version, language, purposes, special purposes, features,
 * stacks and vendors.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

data class VendorListData(
    val version: Int,
    val language: String,
    val purposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val stacks: List<StackData>,
    val vendors: List<VendorData>,
)
