/*
 * Select-all row. Its nullable flag starts as null, and toggling from anything but true selects
 * every partner.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class PartnerHeaderData(
    var isSelected: Boolean? = null,
    val checkboxTitleId: Int
) : BaseListItem(PartnerViewType.HEADER)
