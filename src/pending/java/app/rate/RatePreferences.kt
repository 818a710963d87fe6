/*
 * Keeps rate-dialog state in a SharedPreferences file and decides whether the dialog may be shown.
 * markRated sets is_rated, which shouldShowRateDialog treats as a permanent block. The decision
 * compares rate_count, which this class reads but never writes, against a start point and an
 * interval from RateConfig.
 */
package app.rate

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import config.RateConfig
import java.util.logging.Level
import preferences.PreferencesHelper
import rate.RateModule

class RatePreferences(context: Context) : RateStore {

    val prefs: SharedPreferences =
        PreferencesHelper.getPreferences(context, "com.lorrafen.ads.SETTINGS")

    override fun markRated() {
        prefs.edit {
            putBoolean("is_rated", true)
        }
    }

    fun getRateCount(): Int {
        return prefs.getInt("rate_count", 0)
    }

    fun getRateViewCount(): Int {
        return prefs.getInt("rate_view_count", 0)
    }

    fun shouldShowRateDialog(rateConfig: RateConfig): Boolean {
        var lastDialogImpressionPoint = rateConfig.start
        val interval = rateConfig.interval
        val logger = RateModule.logger

        // A non-positive start or interval rejects the config before any stored value is read.
        if (interval <= 0 || lastDialogImpressionPoint <= 0) {
            if (logger.enabled) {
                logger.delegate.log(Level.FINE, "Rate dialog cannot be shown: invalid config: $rateConfig")
            }
            return false
        } else if (prefs.getBoolean("is_rated", false)) {
            if (logger.enabled) {
                logger.delegate.log(Level.FINE, "Rate dialog cannot be shown: already rated")
            }
            return false
        } else {
            if (getRateViewCount() >= rateConfig.viewLimit()) {
                if (logger.enabled) {
                    logger.delegate.log(Level.FINE, "Rate dialog cannot be shown: limit reached")
                }
                // Reaching the view limit also stores rate_is_disabled, although this class never
                // reads that flag.
                prefs.edit {
                    putBoolean("rate_is_disabled", true)
                }
                return false
            }
            val rateCount: Int = getRateCount()
            val key = "last_dialog_impression"
            // A value of -1 means no impression is stored, so the config start stays the reference
            // point.
            val lastShownPoint = prefs.getInt(key, -1)
            if (lastShownPoint != -1) {
                lastDialogImpressionPoint = lastShownPoint
            }
            when {
                // The dialog may show once at least one interval has passed since the reference
                // point: start 3, interval 5 and count 8 give 5 >= 5, so the result is true.
                rateCount - lastDialogImpressionPoint >= interval -> {
                    return true
                }

                // Past the first check, this only holds when the count equals the reference point:
                // count 3, start 3 and interval 5 give 0 < 5, but 3 % 5 == 3 % 5, so the result is
                // true.
                rateCount % interval == lastDialogImpressionPoint % interval && rateCount >= lastDialogImpressionPoint -> {
                    return true
                }

                else -> return false
            }
        }
    }


}
