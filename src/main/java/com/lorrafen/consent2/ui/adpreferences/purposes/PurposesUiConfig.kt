/*
 * Contract for turning vendor list data into list rows, with separate builders for feature rows
 * and purpose rows.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal const val FIRST_ITEM_PURPOSE_ID = 1
internal const val SECOND_ITEM_STACK_ID = 42

internal interface PurposesUiConfig {
    fun createFeaturesData(vendorList: VendorListData): List<FeatureItemData>
    /**
     * Returns mixed BaseListItem rows so that different row kinds can share one list. Unlike
     * createFeaturesData, it also reads AdPrefsCache.
     */
    fun createPurposesData(
        vendorList: VendorListData,
        adPrefsCache: AdPrefsCache
    ): List<BaseListItem>
}
