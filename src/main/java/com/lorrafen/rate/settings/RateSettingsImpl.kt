/*
 * Persists the rate prompt's counters and flags in shared preferences and decides, from a
 * RateConfig, whether the current call is due to show the dialog.
 */
package com.lorrafen.rate.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.prefs
import com.lorrafen.rate.config.RateConfig
import com.lorrafen.rate.log.RateLog

internal class RateSettingsImpl(context: Context) : RateSettings {

    /**
     * All state lives in this preferences file, so counts and flags persist across launches and
     * are shared by every RateSettingsImpl instance.
     */
    private val prefs: SharedPreferences = context.prefs("com.lorrafen.ads.SETTINGS")

    override var isAppRated: Boolean
        get() = prefs.getBoolean("is_rated", false)
        set(value) {
            prefs.edit {
                putBoolean("is_rated", value)
            }
        }

    override var isRateDisabled: Boolean
        get() = prefs.getBoolean("rate_is_disabled", false)
        set(value) {
            prefs.edit {
                putBoolean("rate_is_disabled", value)
            }
        }

    override var rateCount: Int
        get() = prefs.getInt("rate_count", 0)
        set(value) {
            prefs.edit {
                putInt("rate_count", value)
            }
        }

    override var rateViewCount: Int
        get() = prefs.getInt("rate_view_count", 0)
        set(value) {
            prefs.edit {
                putInt("rate_view_count", value)
                // Records the rateCount at the moment of each view, which later replaces the
                // configured start.
                putInt("last_dialog_impression", rateCount)
            }
        }

    /**
     * -1 means no dialog has been shown yet.
     */
    private val lastDialogImpression: Int
        get() = prefs.getInt("last_dialog_impression", -1)

    /**
     * Check if dialog should be shown.
     *
     * @param rateConfig rate config
     * @return true if rate dialog can be shown
     */
    override fun needToShowRateDialog(rateConfig: RateConfig): Boolean {
        var start = rateConfig.start
        val interval = rateConfig.interval
        if (interval <= 0 || start <= 0) {
            RateLog.v("Rate dialog cannot be shown: invalid config: $rateConfig")
            return false
        }

        if (isAppRated) {
            RateLog.v("Rate dialog cannot be shown: already rated")
            return false
        }

        // Besides refusing, this persists the disabled flag so RateManager stops at its earlier
        // gate.
        if (rateViewCount >= rateConfig.limit) {
            RateLog.v("Rate dialog cannot be shown: limit reached")
            isRateDisabled = true
            return false
        }

        val currentCount = rateCount
        val lastImpression = lastDialogImpression
        // Once a dialog has been shown, counting restarts from that impression.
        if (lastImpression != -1) {
            start = lastImpression
        }

        // With start 3 and interval 5 and no impression yet, count 1 fails both tests, and count 3
        // passes via the modulo test. After a view at 3, count 8 passes because 8 − 3 ≥ 5.
        return (currentCount - start) >= interval ||
                (currentCount % interval == start % interval && currentCount >= start)
    }
}
