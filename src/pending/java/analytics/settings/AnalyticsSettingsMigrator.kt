/*
 * Copies three values from a legacy SharedPreferences file into AdStatsPrefs: spent time, the
 * waterfall session-to-send count and the waterfall current group. Each copy is logged at FINE
 * through LogHolder.logConfig.
 */
package analytics.settings

import android.content.Context
import android.content.SharedPreferences

import app.valrirex.AdStatsPrefs
import app.log.LogHolder

import migration.SettingsMigrator

import java.util.logging.Level

class AnalyticsSettingsMigrator(context: Context, private val settings: AdStatsPrefs) :
    SettingsMigrator(context, LogHolder.logConfig) {

    /**
     * Supplies the legacy file name, SETTINGS_FILE, to the SettingsMigrator base class.
     */
    override fun getSettingsFileName(): String = SETTINGS_FILE

    /**
     * The three copies do not depend on each other. Each one overwrites the target even when its
     * key is missing, writing 0, 0 or "" instead.
     */
    override fun migrate(preferences: SharedPreferences) {
        migrateSpentTime(preferences)
        migrateAbTestWaterfallSessionToSend(preferences)
        migrateCurrentGroup(preferences)
    }

    private fun migrateSpentTime(preferences: SharedPreferences) {
        // Android's getLong throws ClassCastException if the key was stored with another type.
        val spentTime: Long = preferences.getLong(KEY_SPENT_TIME, 0L)
        settings.spentTimeSeconds = spentTime
        LogHolder.logConfig.log(Level.FINE, "Migrating spentTime = $spentTime")
    }

    private fun migrateAbTestWaterfallSessionToSend(preferences: SharedPreferences) {
        val sessionToSend: Int = preferences.getInt(KEY_SESSION_TO_SEND, 0)
        settings.abTestWaterfallSessionToSend = sessionToSend
        LogHolder.logConfig.log(Level.FINE, "Migrating abTestWaterfallSessionToSend = $sessionToSend")
    }

    private fun migrateCurrentGroup(preferences: SharedPreferences) {
        // getString is nullable for the platform, so the Elvis operator turns a stored null into
        // the empty string.
        val group: String = preferences.getString(KEY_CURRENT_GROUP, "") ?: ""
        settings.abTestWaterfallCurrentGroup = group
        LogHolder.logConfig.log(Level.FINE, "Migrating abTestWaterfallCurrentGroup = $group")
    }

    companion object {
        private const val SETTINGS_FILE = "com.lorrafen.ads.ANALYTICS_SETTINGS"

        private const val KEY_SPENT_TIME = "spent_time"
        private const val KEY_SESSION_TO_SEND = "KEY_SESSION_TO_SEND"
        private const val KEY_CURRENT_GROUP = "KEY_CURRENT_GROUP"
    }
}
