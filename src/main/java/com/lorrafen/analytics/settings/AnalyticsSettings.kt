/*
 * Stores event-info configuration in a named SharedPreferences file as three string values: the
 * config text, its ETag and an app version. Each property reads its key directly from the
 * preferences and writes back through the core-ktx edit block. Properties have no ordering between
 * them, so callers decide when the version, ETag and config are updated together.
 */
package com.lorrafen.analytics.settings

import android.content.Context
import androidx.core.content.edit
import com.lorrafen.analytics.csv.EventInfoSettings
import com.lorrafen.extensions.prefs

/**
 * Analytics Settings.
 */
internal class AnalyticsSettings(context: Context) :
    EventInfoSettings {

    /**
     * One preferences file, named by SETTINGS_NAME, backs all three properties.
     */
    private val prefs = context.prefs(SETTINGS_NAME)

    /**
     * A missing key reads as an empty string, so callers never get null and cannot tell "never
     * stored" apart from a stored empty value.
     */
    override var eventInfoConfigAppVersion: String
        get() = prefs.getString(KEY_EVENT_INFO_APP_VERSION, "") ?: ""
        set(value) {
            // The edit block applies asynchronously by default: later reads see the value at once,
            // but the disk write may finish later.
            prefs.edit {
                putString(
                    KEY_EVENT_INFO_APP_VERSION,
                    value
                )
            }
        }

    override var eventInfoConfigETag: String
        get() = prefs.getString(KEY_EVENT_INFO_CONFIG_ETAG, "") ?: ""
        set(value) {
            prefs.edit {
                putString(
                    KEY_EVENT_INFO_CONFIG_ETAG,
                    value
                )
            }
        }

    override var eventInfoConfig: String
        get() = prefs.getString(KEY_EVENT_INFO_CONFIG, "") ?: ""
        set(value) {
            prefs.edit {
                putString(
                    KEY_EVENT_INFO_CONFIG,
                    value
                )
            }
        }
}
