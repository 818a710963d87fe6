/*
 * String constants for privacy settings. They cover a restart deep link, the names of HTTP request
 * headers, a deep-link scheme, deep-link host action names, deep-link parameter names and the on
 * status value. Each group is marked by a short comment above it.
 */
package com.lorrafen.consent2.ui.privacysettings

/**
 * Constants for privacy settings
 */
internal object PrivacySettingsConstants {

    // Settings
    const val DEEP_LINK_RESTART = "lorrafen://launch"

    // HTTP Headers
    const val HEADER_INSTALLATION_ID = "X-Easy-Installation-Id"
    const val HEADER_ADVERTISING_ID = "X-Easy-Advertising-Id"
    const val HEADER_APPLIES = "X-Easy-Applies"
    const val HEADER_LAT = "X-Easy-LAT"
    const val HEADER_CCPA_DNSO = "X-Easy-CCPA-DNSO"
    const val HEADER_APP_ID = "X-Easy-EAID"
    /**
     * Unlike the custom X-Easy headers around it, this is the standard HTTP Accept-Language
     * header.
     */
    const val HEADER_LANGUAGE = "Accept-Language"
    const val HEADER_RESTART_DEEPLINK = "X-Easy-Restart-Deeplink"

    // Deeplink schemes
    const val SCHEME_ACTION = "action"

    // deeplink host actions
    const val ACTION_OPEN = "open"
    const val ACTION_SUPPORT = "support"
    const val ACTION_GOTO = "goto"
    const val ACTION_ERASE_DATA = "delete-user-data"
    const val ACTION_CCPA_SETTINGS = "update-ccpa-settings"
    const val ACTION_ADS_PREFERENCES_SETTINGS = "open-gdpr-settings"
    const val ACTION_EVENT = "event"

    // deeplink parameters
    const val URL = "url"
    const val TITLE = "title"
    const val NAME = "name"
    const val STATUS = "status"
    const val SCREEN = "screen"

    const val STATUS_ON = "on"
}
