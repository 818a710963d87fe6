/*
 * List item base whose viewId defaults to its view type.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal abstract class BaseListItem(viewType: Int) : ViewType(viewType) {
    open val viewId: Int = viewType
}
