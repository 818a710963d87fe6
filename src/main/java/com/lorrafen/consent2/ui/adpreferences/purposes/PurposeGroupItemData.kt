/*
 * An expandable row for a group of purposes, keyed by the group's own id and holding its child
 * PurposeItemData rows.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

@Suppress("UnstableApiUsage")
internal data class PurposeGroupItemData(
    override var isExpanded: Boolean = false,
    var isSelected: Boolean? = false,
    val id: Int,
    val title: String,
    val purposes: List<PurposeItemData> = emptyList()
) : Expandable, BaseListItem(PurposeViewType.PURPOSE_GROUP) {
    /**
     * viewId depends only on viewType and id, so expanding or selecting the group keeps the same
     * id.
     */
    override val viewId: Int = Objects.hashCode(viewType, id)
}
