/*
 * Copies three analytics values from an old SharedPreferences file into the shared Settings
 * object, logging each one. The subclass names the old file in prefsName and receives its
 * preferences as oldPrefs in migrateInternal. The base PrefsMigration decides when that call
 * happens.
 */
package com.lorrafen.ads.settings.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.settings.Settings
import com.lorrafen.settings.PrefsMigration

/**
 * These keys must match the old file's keys exactly; if one does not, its default value is
 * migrated instead.
 */
private const val KEY_SPENT_TIME = "spent_time"
private const val KEY_SESSION_TO_SEND = "KEY_SESSION_TO_SEND"
private const val KEY_CURRENT_GROUP = "KEY_CURRENT_GROUP"

class AnalyticsSettingsMigration(context: Context, val settings: Settings) :
    PrefsMigration(context, AdsLog) {

    override val prefsName: String = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    override fun migrateInternal(oldPrefs: SharedPreferences) {
        //Migrate spentTime value
        oldPrefs.getLong(KEY_SPENT_TIME, 0).also { spentTime ->
            settings.spentTimeSeconds = spentTime
            AdsLog.v("Migrating spentTime = $spentTime")
        }

        //Migrate abTestWaterfallSessionToSend value
        oldPrefs.getInt(KEY_SESSION_TO_SEND, 0).also { waterfallSessionToSend ->
            settings.abTestWaterfallSessionToSend = waterfallSessionToSend
            AdsLog.v("Migrating abTestWaterfallSessionToSend = $waterfallSessionToSend")
        }

        //Migrate abTestWaterfallCurrentGroup value
        oldPrefs.getString(KEY_CURRENT_GROUP, "").orEmpty().also { currentGroup ->
            settings.abTestWaterfallCurrentGroup = currentGroup
            AdsLog.v("Migrating abTestWaterfallCurrentGroup = $currentGroup")
        }
    }
}
