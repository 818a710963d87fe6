/*
 * List row for one non-IAB ad partner, with mutable expand and consent flags. viewId hashes the
 * view type with the partner name, so the id follows the name and not the flags.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsBoolPartnerData
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import java.util.Objects

internal data class OtherPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val adsPartnerData: AdsBoolPartnerData
) : BaseListItem(PartnerViewType.OTHER_PARTNER), PartnerData {

    override val viewId: Int = Objects.hash(viewType, adsPartnerData.name)

}
