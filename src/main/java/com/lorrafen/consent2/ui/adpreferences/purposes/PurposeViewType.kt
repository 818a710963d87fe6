/*
 * Int codes for the row kinds in the ad-preferences purpose list. Row classes pass one to
 * BaseListItem and also mix it into their viewId hashes.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import androidx.annotation.IntDef

@IntDef(
    PurposeViewType.DESCRIPTION,
    PurposeViewType.HEADER,
    PurposeViewType.LABEL,
    PurposeViewType.PURPOSE_GROUP,
    PurposeViewType.SINGLE_PURPOSE,
    PurposeViewType.SPECIAL_PURPOSE,
    PurposeViewType.FEATURE,
    PurposeViewType.FOOTER
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PurposeViewType {
    companion object {
        const val DESCRIPTION = 0
        const val HEADER = 1
        const val LABEL = 2
        /**
         * The values do not follow the IntDef listing order: SINGLE_PURPOSE is 3 and PURPOSE_GROUP
         * is 4. Any new value must not reuse an existing number.
         */
        const val SINGLE_PURPOSE = 3
        const val PURPOSE_GROUP = 4
        const val SPECIAL_PURPOSE = 5
        const val FEATURE = 6
        const val FOOTER = 7
    }
}
