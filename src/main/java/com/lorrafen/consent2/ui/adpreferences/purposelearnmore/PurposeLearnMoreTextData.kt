/*
 * A list item that holds body text and is tagged with the TEXT view type.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal data class PurposeLearnMoreTextData(val text: String) :
    BaseListItem(PurposeLearnMoreViewType.TEXT)
