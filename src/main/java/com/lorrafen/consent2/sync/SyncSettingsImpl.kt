/*
 * Reads the sync flag from tagged reactive preferences under KEY_SHOULD_SYNC, defaulting to false
 * when absent.
 */
package com.lorrafen.consent2.sync

import com.lorrafen.consent2.settings.TaggedRxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

internal class SyncSettingsImpl(
    private val prefs: TaggedRxSharedPreferences
) : SyncSettings {
    override val shouldSync: Preference<Boolean>
        get() = prefs.getBoolean(KEY_SHOULD_SYNC, false)
}
