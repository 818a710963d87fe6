/*
 * An expandable list row that wraps one feature's PurposeData. Its viewId is derived from its view
 * type and the feature id.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.google.android.gms.common.internal.Objects

@Suppress("UnstableApiUsage")
internal data class FeatureItemData(
    override var isExpanded: Boolean = false,
    val featureData: PurposeData
) : Expandable, BaseListItem(PurposeViewType.FEATURE) {
    /**
     * viewId is computed once from immutable values, so toggling isExpanded never changes it.
     * Hashing in viewType keeps it apart from purpose rows that share the same numeric id, short
     * of a hash collision.
     */
    override val viewId: Int = Objects.hashCode(viewType, featureData.id)
}
