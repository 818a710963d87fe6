/*
 * Contract for logging a named event with optional, nullable string parameters.
 */
package com.lorrafen.consent2.ui.privacysettings.analytics

internal interface PrivacySettingsLogger {
    fun logEvent(eventName: String, params: Map<String, String>?)
}
