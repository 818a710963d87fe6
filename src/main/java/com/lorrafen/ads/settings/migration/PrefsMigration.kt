/*
 * Base for moving data out of a legacy shared-preferences file. Subclasses name the file and copy
 * its contents, and migrate runs that copy only when the file exists, then deletes the file.
 */
package com.lorrafen.ads.settings.migration

import android.content.Context
import android.content.SharedPreferences

import com.lorrafen.ads.log.AdsLog

import java.io.File

abstract class PrefsMigration(private val context: Context) : Migration {

    protected abstract val prefsName: String

    protected abstract fun migrateInternal(oldPrefs: SharedPreferences)

    final override fun migrate() {
        val oldPrefsPath = "${context.applicationInfo.dataDir}/shared_prefs/$prefsName.xml"
        val oldPrefsFile = File(oldPrefsPath)

        if (oldPrefsFile.exists()) {
            AdsLog.d("Old settings file for $prefsName found: migrating")
            val oldPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

            migrateInternal(oldPrefs)

            // Deletion follows migrateInternal, so if that throws, the file stays and the
            // migration runs again on the next call.
            oldPrefsFile.delete()
            AdsLog.v("Migration of $oldPrefsPath complete")
        } else {
            AdsLog.v("Old settings file for $prefsName not found")
        }
    }
}
