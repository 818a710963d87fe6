/*
 * Brings the stored ETS settings version up to VERSION_CODE. The current version is taken from the
 * stored key, or taken as 1 when only the database file exists. For versions 0 and 1 the database
 * is deleted, and the new version is then written back. If the current version already equals
 * VERSION_CODE, only a "skipped" message is logged. Any exception is caught and logged, and the
 * stored version is left as it was.
 */
package analytics.ets

import android.content.SharedPreferences

import analytics.AnalyticsSdk

import java.util.logging.Level

/**
 * Migrates the ETS settings stored in SharedPreferences.
 *
 * @property preferences The SharedPreferences instance to be migrated.
 * @property migrationContext Holds the Android context used for the migration.
 */
internal class EtsSettingsMigration(
    private val preferences: SharedPreferences,
    private val migrationContext: MigrationContext
) {

    /**
     * Performs the migration process for ETS settings.
     */
    suspend fun migrate() {
        runCatching {
            // The contains check is needed because the default 0 from getInt cannot tell an absent
            // key from a stored 0.
            val preferencesVersionCode = if (preferences.contains(KEY_VERSION_CODE)) {
                preferences.getInt(KEY_VERSION_CODE, 0)
            } else if (migrationContext.context.getDatabasePath(DB_NAME).exists()) {
                1
            } else {
                // Because runCatching is inline, this return leaves migrate itself, so neither
                // onSuccess nor onFailure runs and nothing is written or logged.
                return
            }

            if (VERSION_CODE == preferencesVersionCode) {
                return@runCatching false
            } else if (preferencesVersionCode <= 1) {
                migrationContext.context.deleteDatabase(DB_NAME)
            }

            AnalyticsSdk.logger.log(
                Level.CONFIG,
                "Migration completed. Old version: $preferencesVersionCode, new version: $VERSION_CODE."
            )
            true
        }.onSuccess { migrated ->
            if (migrated) {
                // The version is written only when the block finished without throwing, so a
                // failed deletion keeps the old value and a later call tries again.
                with(preferences.edit()) {
                    putInt(KEY_VERSION_CODE, VERSION_CODE)
                    apply()
                }
            } else {
                AnalyticsSdk.logger.log(Level.CONFIG, "Migration skipped, the version is up-to-date.")
            }
        }.onFailure { error ->
            AnalyticsSdk.logger.log(Level.SEVERE, "Error during migration: ${error.message}")
        }
    }


    private companion object {
        private const val DB_NAME = "easy_analytics_aws.db"
        private const val VERSION_CODE = 4
        private const val KEY_VERSION_CODE = "KEY_VERSION_CODE"
    }
}
