/*
 * Marks an item whose expanded state can be read and set.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal interface Expandable {
    var isExpanded: Boolean
}
