/*
 * List row for one IAB vendor, holding mutable expand, consent and legitimate-interest flags.
 * viewId hashes the view type with the vendor id, so it stays the same while those flags change.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorData
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import java.util.Objects

internal data class IabPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    var isLegIntSelected: Boolean,
    val vendorData: VendorData
) : BaseListItem(PartnerViewType.IAB_PARTNER), PartnerData {

    override val viewId: Int = Objects.hash(viewType, vendorData.id)

}
