/*
 * Stores the LAT flag under the key isLatEnabled in its tagged preferences, reading false until
 * written.
 */
package com.lorrafen.consent2.lat

import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal class LatSettingsImpl(
    private val prefs: TaggedRxSharedPreferences
) : LatSettings {

    override fun isLatEnabled(): Preference<Boolean> {
        return prefs.getBoolean("isLatEnabled", false)
    }
}
