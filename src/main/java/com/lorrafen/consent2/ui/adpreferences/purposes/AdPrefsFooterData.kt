/*
 * One shared list item that marks the footer row and carries no data.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal object AdPrefsFooterData : BaseListItem(PurposeViewType.FOOTER)
