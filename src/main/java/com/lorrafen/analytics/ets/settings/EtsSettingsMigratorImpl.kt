/*
 * Migrates settings on an IO thread. A missing version code counts as 1 if the legacy database
 * file exists, and versions 1 or lower delete that database. Any run that ends without throwing
 * stores version 3, while errors are only logged and leave the code unchanged. migrate returns
 * before the work finishes.
 */
package com.lorrafen.analytics.ets.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.analytics.ets.log.EtsTrackerLog
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class EtsSettingsMigratorImpl(
    private val context: Context
) : EtsSettingsMigrator {

    override fun migrate(prefs: SharedPreferences) {
        val newVersionCode = 3

        Completable.fromAction {
            val oldVersionCode = when {
                prefs.contains(KEY_VERSION_CODE).not() -> {
                    //No previous or 1st version. Check if previous version exist and finish if no
                    val currentVersionNotExist = context.getDatabasePath(LEGACY_AWS_DB_NAME).exists().not()
                    // There is nothing to migrate here, but onComplete still stores 3, so this
                    // check runs only once.
                    if (currentVersionNotExist) return@fromAction //Pref was not created yet
                    1
                }
                else -> prefs.getInt(KEY_VERSION_CODE, 0)
            }

            val versionsEqual = newVersionCode == oldVersionCode
            if (versionsEqual) return@fromAction //No upgrade needed

            // Example: a stored code of 2 skips the deletion but is still rewritten to 3.
            upgrade(oldVersionCode)
        }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { EtsTrackerLog.e("Error during migration: ${it.message}") },
                onComplete = { onMigrationFinished(prefs, newVersionCode) }
            )
    }

    private fun upgrade(oldVersionCode: Int) {
        if (oldVersionCode <= 1) {
            upgradeToV2()
        }
    }

    private fun upgradeToV2() {
        //Remove old AWS database
        context.deleteDatabase(LEGACY_AWS_DB_NAME)
    }

    private fun onMigrationFinished(
        prefs: SharedPreferences,
        newVersionCode: Int
    ) {
        // The core-ktx edit applies asynchronously by default, because commit is false.
        prefs.edit {
            putInt(KEY_VERSION_CODE, newVersionCode)
        }
    }
}
