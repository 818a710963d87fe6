package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

/**
 * Features and purposes build separately. Purposes return mixed item types distinguished by
 * viewType.
 */
interface PurposesUiConfig {
    fun createFeaturesData(vendorList: VendorListData): List<FeatureItemData>
    fun createPurposesData(
        vendorList: VendorListData,
        adPrefsCache: AdPrefsCache
    ): List<BaseListItem>
}
