/*
 * Persists session counters in shared preferences: a total across all app versions and a separate
 * count for each app version name.
 */
package com.lorrafen.lifecycle.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.getVersionName
import com.lorrafen.extensions.prefs

internal class SessionSettings(context: Context) {
    private val appVersion: String = context.getVersionName()
    private val prefs: SharedPreferences = context.prefs("KVJ5VpNVXuKEA2pL")

    private var totalSessionCount: Int
        get() {
            return prefs.getInt("wemkePJ82HMtV4dE", 0)
        }
        set(sessionCount) {
            // commit = false applies the write asynchronously, but the in-memory value changes at
            // once, so an immediate read returns the new count.
            prefs.edit(commit = false) {
                putInt("wemkePJ82HMtV4dE", sessionCount)
            }
        }

    private var versionSessionCount: Int
        get() {
            // The version name is appended to the key, so each version name keeps its own counter,
            // starting from 0.
            return prefs.getInt("wemkePJ82HMtV4dE$appVersion", 0)
        }
        set(sessionCount) {
            prefs.edit(commit = false) {
                putInt("wemkePJ82HMtV4dE$appVersion", sessionCount)
            }
        }

    val sessionCount: Pair<Int, Int>
        get() = Pair(totalSessionCount, versionSessionCount)

    /**
     * [Pair]
     * [First] - total session count
     * [Second] - app version session count.
     */
    fun incrementSessionCount(): Pair<Int, Int> {
        // Example: a stored total of 5 and a version count of 2 yield the pair (6, 3).
        totalSessionCount++
        val totalCount = totalSessionCount
        versionSessionCount++
        return Pair(totalCount, versionSessionCount)
    }
}
