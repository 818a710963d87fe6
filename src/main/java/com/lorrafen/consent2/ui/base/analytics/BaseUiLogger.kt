/*
 * Declares the contract for reporting that a link was clicked on a named screen.
 */
package com.lorrafen.consent2.ui.base.analytics

private const val EVENT_NAME_URL_CLICKED = "gdpr_link_click"
private const val LINK = "link"
private const val SCREEN = "screen"

interface BaseUiLogger {

    fun logUrlClicked(url: String, screenName: String)
}
