/*
 * Loads the bundled fallback config from the app's assets, using a tablet-specific file name on
 * tablets. The constructor checks right away that the asset exists. A missing file, or a failed
 * check, is logged and sent to Crashlytics without throwing. ensureDefaultConfig later returns the
 * file's text as a Single, which errors instead of reading when the asset is absent.
 */
package com.lorrafen.config

import android.content.Context
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.extensions.readAndClose
import com.lorrafen.web.utils.HostUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import java.io.File

/**
 * Returns default(fallback) config source from assets,
 */
internal class ConfigDefault(context: Context) {

    private val context = context

    /**
     * The asset name is the partner name, with "_tablet" appended on tablets; for example, partner
     * "p" gives "p_tablet".
     */
    private val defaultConfigFilename = if (context.isTablet()) {
        "${HostUtils.getPartnerName(context)}_tablet"
    } else {
        HostUtils.getPartnerName(context)
    }

    init {
        // Runs during construction, so a missing asset is reported as soon as this object is
        // created, not only when the config is read.
        checkDefaultConfigExists()
    }

    private fun checkDefaultConfigExists() {
        try {
            if (!isAssetsFileExists(defaultConfigFilename)) {
                logPriorityError("Default config is missing")
            }
        } catch (e: Exception) {
            logPriorityError("Default config check error")
        }
    }

    fun ensureDefaultConfig(): Single<String> {
        ConfigLog.v("Default config read from $defaultConfigFilename")
        return Single.just(defaultConfigFilename)
            .filter {
                // filter empties the stream when the asset is absent, and toSingle turns that
                // empty result into a NoSuchElementException, so map never tries to open a missing
                // file.
                isAssetsFileExists(it)
            }
            .toSingle()
            .map {
                readFileFromAssets()
            }
    }

    private fun isAssetsFileExists(filename: String): Boolean {
        // Splits the name into folder and file name; a name without a slash has a null parent, so
        // the assets root is listed.
        val thisFile = File(filename)
        return context.assets.list(
            thisFile.parent ?: ""
        )?.firstOrNull { it == thisFile.name }
            .isNotNullOrEmpty()
    }

    private fun readFileFromAssets() = context.assets.open(defaultConfigFilename).readAndClose()

    /**
     * Log message in ConfigLog and send exception to Crashlytics
     */
    private fun logPriorityError(msg: String) {
        ConfigLog.e(msg)
        FirebaseCrashlytics.getInstance()
            .recordException(IllegalStateException("ConfigModule. $msg"))
    }
}
