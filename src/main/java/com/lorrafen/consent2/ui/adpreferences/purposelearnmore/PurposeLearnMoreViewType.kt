/*
 * Int view-type codes for the learn-more list rows, passed to BaseListItem.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.annotation.IntDef

@IntDef(PurposeLearnMoreViewType.HEADER, PurposeLearnMoreViewType.TEXT)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PurposeLearnMoreViewType {
    companion object {
        const val HEADER = 0
        const val TEXT = 1
    }
}
