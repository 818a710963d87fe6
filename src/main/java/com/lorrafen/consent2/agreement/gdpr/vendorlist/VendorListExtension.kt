/*
 * Fixed sets of supported ids, plus list extensions that find the highest id and pick out vendor
 * ids by which purpose lists they fill; each picked set keeps the list's order.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

internal val AVAILABLE_PURPOSE_IDS = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
/**
 * The purpose ids without 1.
 */
internal val AVAILABLE_LEG_INT_PURPOSE_IDS = setOf(2, 3, 4, 5, 6, 7, 8, 9, 10)
internal val AVAILABLE_SPECIAL_PURPOSE_IDS = setOf(1, 2)
internal val AVAILABLE_FEATURE_IDS = setOf(1, 2, 3)

/**
 * An empty list gives 0 instead of null.
 */
internal fun List<PurposeData>.maxPurposeId(): Int = this.maxOfOrNull { it.id } ?: 0

internal fun List<VendorData>.maxVendorId(): Int = this.maxOfOrNull { it.id } ?: 0

// Vendors with regular purposes, or with at least one supported special purpose
internal fun List<VendorData>.availableVendorIds(): Set<Int> =
    filter { it.purposes.isNotEmpty() || it.specialPurposes.isNotEmpty() && it.specialPurposes.any { specId -> specId.id in AVAILABLE_SPECIAL_PURPOSE_IDS } }
        .mapTo(LinkedHashSet()) { it.id }

/**
 * Unlike availableVendorIds, this leaves out vendors that only have special purposes.
 */
internal fun List<VendorData>.selectableVendorIds(): Set<Int> =
    filter { it.purposes.isNotEmpty() }
        .mapTo(LinkedHashSet()) { it.id }

// Vendors without regular purposes that rely only on supported special purposes
internal fun List<VendorData>.requiredVendorIds(): Set<Int> =
    filter { it.purposes.isEmpty() && it.specialPurposes.isNotEmpty() && it.specialPurposes.any { specId -> specId.id in AVAILABLE_SPECIAL_PURPOSE_IDS } }
        .mapTo(LinkedHashSet()) { it.id }

/**
 * Looks only at legitimateInterestPurposes, so a vendor can be here whether or not it has regular
 * purposes.
 */
internal fun List<VendorData>.availableLegIntVendorIds(): Set<Int> =
    filter { it.legitimateInterestPurposes.isNotEmpty() }
        .mapTo(LinkedHashSet()) { it.id }
