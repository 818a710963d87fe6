/*
 * Keeps analytics values in their own SharedPreferences file: the total spent time, plus the
 * sessionToSend number and currentGroup name that AbTestWaterfallSettings requires. Writes use
 * apply(), so later reads see the new value at once while the disk write happens in the
 * background.
 */
package com.lorrafen.ads.analytics.settings

import android.content.Context
import android.content.SharedPreferences

import com.lorrafen.ads.analytics.abtest.AbTestWaterfallSettings
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.RxSharedPreferences

import io.reactivex.Observable

private const val PREF_NAME = "com.lorrafen.ads.ANALYTICS_SETTINGS"
private const val PREF_KEY_SPENT_TIME = "spent_time"
private const val PREF_KEY_GROUP_SESSION = "KEY_SESSION_TO_SEND"
private const val PREF_KEY_GROUP_GROUP = "KEY_CURRENT_GROUP"

class AnalyticsSettings(context: Context) : AbTestWaterfallSettings {

    private val prefs: SharedPreferences =
        context.prefs(PREF_NAME)

    private val rxPref: RxSharedPreferences =
        RxSharedPreferences.create(prefs)

    var spentTime: Long
        get() = prefs.getLong(PREF_KEY_SPENT_TIME, 0L)
        set(value) {
            prefs.edit().putLong(PREF_KEY_SPENT_TIME, value).apply()
        }

    /**
     * Reads from the same preferences as spentTime. It emits the stored value, or 0 if none is
     * set, and then emits again after each write through spentTime.
     */
    val spentTimeObservable: Observable<Long>
        get() = rxPref.getLong(PREF_KEY_SPENT_TIME).asObservable()

    override var sessionToSend: Int
        get() = prefs.getInt(PREF_KEY_GROUP_SESSION, 0)
        set(value) {
            prefs.edit().putInt(PREF_KEY_GROUP_SESSION, value).apply()
        }

    override var currentGroup: String
        get() = prefs.getString(PREF_KEY_GROUP_GROUP, "") ?: ""
        set(value) {
            prefs.edit().putString(PREF_KEY_GROUP_GROUP, value).apply()
        }

}
