/*
 * An expandable row for a single purpose. It holds two independent selection flags, isSelected and
 * legIntSelected, which both start false, next to the PurposeData it displays.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

@Suppress("UnstableApiUsage")
internal data class PurposeItemData(
    override var isExpanded: Boolean = false,
    var isSelected: Boolean = false,
    var legIntSelected: Boolean = false,
    val purposeData: PurposeData
) : Expandable, BaseListItem(PurposeViewType.SINGLE_PURPOSE) {
    /**
     * viewId is fixed at construction from viewType and purposeData.id. The mutable flags still
     * take part in data-class equality, but they do not affect viewId.
     */
    override val viewId: Int = Objects.hashCode(viewType, purposeData.id)
}
