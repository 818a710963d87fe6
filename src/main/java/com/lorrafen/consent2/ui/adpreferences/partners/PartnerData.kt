/*
 * Shape shared by partner rows: expandable, with a consent flag the view model toggles.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.Expandable

internal interface PartnerData : Expandable {
    var isSelected: Boolean
}
