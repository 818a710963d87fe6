/*
 * Builds the rows of the ad-preferences purposes screen from a vendor list and the cached consent
 * state, and builds a separate list of feature rows. Purpose rows come first, then a stack group,
 * then special purposes. Each section is skipped when its data is missing from the vendor list.
 * All rows start collapsed.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.AVAILABLE_FEATURE_IDS
import com.lorrafen.consent2.agreement.gdpr.vendorlist.AVAILABLE_SPECIAL_PURPOSE_IDS
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.utils.getSelectionState

internal class PurposesUiConfigImpl : PurposesUiConfig {

    override fun createPurposesData(
        vendorList: VendorListData,
        adPrefsCache: AdPrefsCache
    ): List<BaseListItem> {
        // Rows are appended in display order, and a lookup that finds nothing adds no row.
        return mutableListOf<BaseListItem>().apply {
            // Purpose 1
            vendorList.purposes.find { it.id == FIRST_ITEM_PURPOSE_ID }?.let {
                val purposeItem = PurposeItemData(
                    isExpanded = false,
                    isSelected = adPrefsCache.purposesConsent[it.id],
                    purposeData = it
                )

                add(purposeItem)
            }

            // Stack 42
            vendorList.stacks.find { it.id == SECOND_ITEM_STACK_ID }?.let {
                // The group's state is taken from every purpose in the stack, not only the
                // selectable children. For example, consents true and false give null (mixed), and
                // an empty stack gives false.
                val purposesIds = it.purposes.map { it.id }

                // Child rows are made only for selectable purposes. Each carries both consent and
                // legitimate-interest state.
                val purposes = it.purposes
                    .filter { it.id in adPrefsCache.selectablePurposesIds }
                    .map { purpose ->
                        PurposeItemData(
                            false,
                            adPrefsCache.purposesConsent[purpose.id],
                            adPrefsCache.legIntPurposesConsent[purpose.id],
                            purpose
                        )
                    }

                val purposeGroupItem = PurposeGroupItemData(
                    false,
                    purposesIds
                        .map { adPrefsCache.purposesConsent[it] }
                        .getSelectionState(),
                    it.id,
                    it.name,
                    purposes
                )

                add(purposeGroupItem)
            }

            // Special
            vendorList.specialPurposes
                .filter { it.id in AVAILABLE_SPECIAL_PURPOSE_IDS }
                .forEach {
                    // Only ids in AVAILABLE_SPECIAL_PURPOSE_IDS get a row, kept in vendor-list
                    // order. These rows have no selection state.
                    val specialPurposeItem = SpecialPurposeItemData(
                        isExpanded = false,
                        id = it.id,
                        title = it.name,
                        description = it.description,
                        specialPurposeData = it
                    )

                    add(specialPurposeItem)
                }
        }
    }

    /**
     * Features are filtered by AVAILABLE_FEATURE_IDS and kept in vendor-list order, each collapsed
     * and without selection state.
     */
    override fun createFeaturesData(vendorList: VendorListData): List<FeatureItemData> {
        return vendorList.features
            .filter { it.id in AVAILABLE_FEATURE_IDS }
            .map { featureData ->
                FeatureItemData(false, featureData)
            }
    }
}
