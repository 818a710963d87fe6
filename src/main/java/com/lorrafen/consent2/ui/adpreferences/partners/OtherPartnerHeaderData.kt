/*
 * Heading row for the other ad partners section, with string resource ids for its title and
 * description.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class OtherPartnerHeaderData(
    val titleId: Int,
    val descriptionId: Int
) : BaseListItem(PartnerViewType.OTHER_PARTNER_HEADER)
