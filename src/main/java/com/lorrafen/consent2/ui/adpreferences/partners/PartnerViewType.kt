/*
 * Source-only IntDef of the row kinds in the partners list. Each row passes one to BaseListItem,
 * and the IAB and other partner rows hash it into their viewId.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.annotation.IntDef

@IntDef(
    PartnerViewType.HEADER,
    PartnerViewType.IAB_PARTNER_HEADER,
    PartnerViewType.IAB_PARTNER,
    PartnerViewType.OTHER_PARTNER_HEADER,
    PartnerViewType.OTHER_PARTNER
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PartnerViewType {

    companion object {
        const val HEADER = 1
        const val IAB_PARTNER_HEADER = 2
        const val IAB_PARTNER = 3
        const val OTHER_PARTNER_HEADER = 4
        const val OTHER_PARTNER = 5
    }

}
