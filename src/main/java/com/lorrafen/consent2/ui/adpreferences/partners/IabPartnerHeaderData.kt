/*
 * Heading row that opens the IAB vendor section; both fields are string resource ids.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class IabPartnerHeaderData(
    val headId: Int,
    val titleId: Int
) : BaseListItem(PartnerViewType.IAB_PARTNER_HEADER)
