/*
 * Copies event-sent flags from an old preferences file into EventSettings. Each entry whose stored
 * value is Boolean true is passed by its key to setEventSent. Entries holding false or any
 * non-boolean value are dropped.
 */
package com.lorrafen.ads.settings.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.analytics.event.EventSettings
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.settings.PrefsMigration

class AvgEventsSettingsMigration(context: Context, val settings: EventSettings) :
    PrefsMigration(context, AdsLog) {

    override val prefsName: String = "com.lorrafen.ads.EVENTS_SETTINGS"

    override fun migrateInternal(oldPrefs: SharedPreferences) {
        //Migrate eventSent values
        val allEntries = oldPrefs.all
        for (entry in allEntries.entries) {
            // The value is typed Any?, so this matches only a Boolean true; a stored string "true"
            // is skipped.
            if (entry.value == true) {
                AdsLog.v("Migrating eventSent entry [${entry.key}, ${entry.value}]")
                settings.setEventSent(entry.key)
            }
        }
    }
}
