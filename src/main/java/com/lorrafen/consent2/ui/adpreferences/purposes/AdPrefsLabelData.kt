/*
 * Label row item that is identified only by labelResId.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.google.android.gms.common.internal.Objects

@Suppress("UnstableApiUsage")
internal data class AdPrefsLabelData(
    val labelResId: Int
) : BaseListItem(PurposeViewType.LABEL) {
    /**
     * viewId mixes viewType with labelResId, so two labels with the same resource get the same id.
     */
    override val viewId: Int = Objects.hashCode(viewType, labelResId)
}
