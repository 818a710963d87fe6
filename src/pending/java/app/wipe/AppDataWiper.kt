/*
 * Wipes the app's local data while keeping whitelisted files, preferences and databases. wipeApp
 * is the entry point: it skips the work if storage reports a prior wipe, clears caches and loads
 * extra whitelist entries on the io dispatcher, and runs clearAppData twice, optionally with a
 * 3-second pause between runs. It then records the wipe in storage and can clear caches again on
 * the main dispatcher. clearAppData merges the whitelists, then clears consents, cache
 * directories, data and external files, shared preferences and databases in that order.
 */
package app.wipe

import android.content.Context
import app.consent3.ConsentManager
import debug.DebugModeChecker
import dispatchers.AppDispatchers
import files.clearRecursively
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.ConsentLogging

object AppDataWiper {

    /**
     * Built-in entries: "shared_prefs" is listed as a file so that clearFiles leaves the directory
     * for clearSharedPrefs to handle file by file, and the empty key list keeps that prefs file
     * whole.
     */
    private val whitelist = Whitelist(
        databases = listOf(),
        prefs = listOf(
            PrefsEntry("com.lorrafen.consent.CONSENT_SETTINGS_AGATE", listOf()),
        ),
        files = listOf("files/anr_killer.data", "shared_prefs"),
        externalFiles = listOf()
    )

    /**
     * When null, the already-wiped check never skips and no wiped flag is written.
     */
    var storage: AppStorage? = null

    suspend fun wipeApp(context: Context, withDelay: Boolean, clearAgain: Boolean) {
        if (storage?.isWiped() == true) {
            ConsentLogging.info("[StopAppManager] App data already wiped, skip.")
            return
        }
        val app = context.applicationContext
        withContext(AppDispatchers.io) { app.clearCaches() }
        // Extra entries merged into the built-in whitelist
        val whitelist = withContext(AppDispatchers.io) { loadWhitelist(app) }
        // This runs on the caller's dispatcher, not io, unlike the two calls above.
        app.clearAppData(whitelist = whitelist)

        if (withDelay) {
            delay(3000)
        }

        ConsentLogging.info("[StopAppManager] Try to clear recreated cache after restart delay.")
        // Wipe again to catch data recreated in the meantime
        app.clearAppData(whitelist = whitelist)
        //Setting app data wiped flag
        storage?.prefs()?.edit()?.apply {
            // The commit writes the flag synchronously, so it is stored before the optional cache
            // clear below.
            putBoolean("app_cache_wiped", true)
            commit()
        }

        delay(100)

        if (clearAgain) {
            withContext(AppDispatchers.main) { app.clearCachesAsync() }
        }
    }

    /**
     * Consents are cleared only when clearAll is false, which is the default.
     */
    private suspend fun Context.clearAppData(whitelist: Whitelist?, clearAll: Boolean = false) {
        // Caller entries come first and the built-in ones are appended. For prefs, associateBy
        // keeps the last entry with a given name, so a built-in entry overrides a caller entry
        // with the same name.
        val finalWhitelist = this@AppDataWiper.whitelist.let {
            if (whitelist != null) {
                Whitelist(
                    databases = whitelist.databases + it.databases,
                    prefs = whitelist.prefs + it.prefs,
                    files = whitelist.files + it.files,
                    externalFiles = whitelist.externalFiles + it.externalFiles
                )
            } else {
                it
            }
        }
        ConsentLogging.info("[StopAppManager] Whitelist: $finalWhitelist")

        if (!clearAll) {
            val consentManager = ConsentManager.getInstance()
            ConsentLogging.fine(ConsentManager::class.java.simpleName + " Force to clear all consents")
            consentManager.components.consentManager.clearAllConsent()
        }

        cacheDir.clearRecursively()
        externalCacheDir?.clearRecursively()

        val dataDir = dataDir
        // Debug builds also keep files/agate_params.txt.
        val dataFiles =
            if (DebugModeChecker.isDebug(this)) finalWhitelist.files + "files/agate_params.txt"
            else finalWhitelist.files
        // Paths that can't be resolved are dropped. For example, "files/anr_killer.data" becomes
        // the canonical dataDir path plus /files/anr_killer.data.
        val dataWhitelistPath = dataFiles.mapNotNull {
            canonicalPathOf(dataDir, it)
        }.toSet()
        dataDir.clearFiles(dataWhitelistPath)

        val fileDir = getExternalFilesDir(null)
        // External whitelist paths are resolved against the parent of the external files
        // directory, and that parent is the directory cleared.
        fileDir?.parentFile?.let {
            val fileWhitelistPath = (finalWhitelist.externalFiles).mapNotNull { path ->
                canonicalPathOf(it, path)
            }.toSet()
            it.clearFiles(fileWhitelistPath)
        }

        // This runs after the dataDir clear, which left shared_prefs in place because of the
        // built-in files entry.
        clearSharedPrefs(File(dataDir, "shared_prefs"), finalWhitelist.prefs)

        val dbWhitelist = finalWhitelist.databases.toSet()
        databaseList().forEach {
            if (!dbWhitelist.contains(it)) {
                // A delete that fails or throws is logged as false, and the loop continues with
                // the next database.
                val isRemoved = try {
                    deleteDatabase(it)
                } catch (e: Throwable) {
                    false
                }
                ConsentLogging.warning("[StopAppManager] DB($it) remove result=${isRemoved}.")
            } else {
                ConsentLogging.info("[StopAppManager] DB($it) kept.")
            }
        }
    }

    // Absolute paths are taken as they are, others are resolved against dir
    private fun canonicalPathOf(dir: File, path: String): String? {
        // canonicalPath resolves ".." and symlinks so that paths compare equal to listed children.
        // On failure the entry is ignored.
        return try {
            (if (path.startsWith("/")) File(path) else File(dir, path)).canonicalPath
        } catch (e: Throwable) {
            null
        }
    }

    // Deletes every child not whitelisted; descends into directories holding whitelisted paths
    private suspend fun File.clearFiles(keptPaths: Set<String>) {
        val files = listFiles() ?: return
        files.forEach {
            val path = it.canonicalPath
            // Exact match, or inside a kept directory. The separator suffix stops a kept /d/files
            // from matching /d/files2.
            val shouldKeep = keptPaths.any { it == path || path.startsWith(it + File.separator) }
            // A kept path lies below this child. For example, /d/files holds
            // /d/files/anr_killer.data, so /d/files is kept and its other children are cleared.
            val shouldKeepDir = keptPaths.any { it.startsWith(path + File.separator) }
            if (shouldKeep || shouldKeepDir) {
                ConsentLogging.info("[StopAppManager] File($path) kept.")
                if (shouldKeepDir && it.isDirectory) {
                    it.clearFiles(keptPaths)
                }
            } else {
                it.clearRecursively()
                ConsentLogging.warning("[StopAppManager] File($path) removed.")
            }
        }
    }

    private suspend fun Context.clearSharedPrefs(dir: File, prefs: List<PrefsEntry>) {
        // An empty list removes the whole prefs directory.
        if (prefs.isEmpty()) {
            dir.clearRecursively()
            ConsentLogging.warning("[StopAppManager] All prefs has been removed.")
            return
        }
        // Names are normalized to file names. For example,
        // com.lorrafen.consent.CONSENT_SETTINGS_AGATE maps to the same name plus ".xml".
        val prefsMap = prefs.associateBy {
            val name = it.name
            if (name.endsWith(".xml")) name else "$name.xml"
        }
        val prefsFiles = dir.listFiles() ?: return
        prefsFiles.forEach { file ->
            val prefsEntry = prefsMap[file.name]
            if (prefsEntry == null) {
                file.clearRecursively()
                ConsentLogging.warning("[StopAppManager] Pref ${file.name} removed.")
            } else {
                val name = prefsEntry.name
                val keys = prefsEntry.keys
                // An empty key list keeps the file untouched. Otherwise every key not listed is
                // removed and the change is committed synchronously.
                if (keys.isNotEmpty()) {
                    val toPrefs = getSharedPreferences(name, Context.MODE_PRIVATE)
                    val prefsEditor = toPrefs.edit()
                    val prefsKeys = toPrefs.all.keys.minus(keys)
                    prefsKeys.forEach {
                        prefsEditor.remove(it)
                    }
                    prefsEditor.commit()
                    ConsentLogging.info("[StopAppManager] Pref $name cleared except keys=${keys.toTypedArray().contentToString()}.")
                } else {
                    ConsentLogging.info("[StopAppManager] Pref $name kept.")
                }
            }
        }
    }

}
