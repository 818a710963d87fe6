/*
 * Stores the event-info config, its ETag and the app version as mutable strings.
 */
package com.lorrafen.analytics.csv

internal interface EventInfoSettings {

    var eventInfoConfig: String

    var eventInfoConfigETag: String

    var eventInfoConfigAppVersion: String
}
