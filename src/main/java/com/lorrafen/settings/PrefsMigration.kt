/*
 * Moves settings out of an old shared preferences file. When its XML file exists, a subclass reads
 * the values and the file is then deleted, so later calls just log that none was found.
 */
package com.lorrafen.settings

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.log.BaseLog
import java.io.File

/**
 * Allows to migrate data from old shared prefs to new one.
 */
abstract class PrefsMigration(private val context: Context,
                              private val log: BaseLog,
                              private val tag: String = "[Migration]") {

    /**
     * Bare name without .xml; it is used for both the file path and the preferences lookup.
     */
    protected abstract val prefsName: String

    fun migrate() {
        val oldFilePath = "${context.applicationInfo.dataDir}/shared_prefs/${prefsName}.xml"
        val oldFile = File(oldFilePath)
        if (oldFile.exists()) {
            log.d("$tag Old settings file for $prefsName found: migrating")
            val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            migrateInternal(prefs)
            // This runs after migrateInternal, so if that throws, the file stays and the next call
            // retries.
            oldFile.delete()
            log.v("$tag Migration of $oldFilePath complete")
        } else {
            log.v("$tag Old settings file for $prefsName not found")
        }
    }

    protected abstract fun migrateInternal(oldPrefs: SharedPreferences)
}
