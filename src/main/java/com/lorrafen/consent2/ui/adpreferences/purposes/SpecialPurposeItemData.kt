/*
 * Defines an expandable list row for one special purpose, with view type 5 and a stable view id
 * built from it.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

internal data class SpecialPurposeItemData(
    override var isExpanded: Boolean = false,
    val id: Int,
    val title: String,
    val description: String,
    val specialPurposeData: PurposeData
) : BaseListItem(5), Expandable {
    /**
     * Hashing the view type with the id keeps ids distinct between special purposes and apart from
     * other row types.
     */
    override val viewId: Int = Objects.hashCode(viewType, id)
}
