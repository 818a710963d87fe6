/*
 * One shared list item that marks the description row and carries no data.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal object AdPrefsDescriptionData : BaseListItem(PurposeViewType.DESCRIPTION)
