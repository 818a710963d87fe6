/*
 * A list item that holds header text and is tagged with the HEADER view type.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class PurposeLearnMoreHeaderData(val text: String) :
    BaseListItem(PurposeLearnMoreViewType.HEADER)
