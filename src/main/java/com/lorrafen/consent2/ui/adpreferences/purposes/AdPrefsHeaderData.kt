/*
 * Header row item whose nullable selection flag starts as null and can be changed later.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class AdPrefsHeaderData(
    var isSelected: Boolean? = null
) : BaseListItem(PurposeViewType.HEADER)
