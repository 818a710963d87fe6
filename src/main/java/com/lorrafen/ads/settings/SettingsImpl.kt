/*
 * Persists the ads settings in one SharedPreferences file, mostly under the fixed keys from
 * SettingsKt. Plain values go through prefs directly, while observable values and the revenue
 * double go through an RxSharedPreferences wrapper of the same prefs. Crash memory, controller
 * load state and showing-ad records are stored as JSON by a Gson built on first use. Each extract
 * method reads its record and then removes it, so a stored record is returned only once.
 * Migrations run in the constructor after the prefs fields are set.
 */
package com.lorrafen.ads.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.lorrafen.ads.settings.adapters.AdControllerLoadStateAdapter
import com.lorrafen.ads.settings.adapters.CrashMemoryDataAdapter
import com.lorrafen.ads.safety.model.SafetyInfoAdapterV1
import com.lorrafen.ads.settings.migration.AnalyticsSettingsMigration
import com.lorrafen.ads.settings.migration.AvgEventsSettingsMigration
import com.lorrafen.extensions.prefs
import com.lorrafen.settings.PrefsMigration
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable

class SettingsImpl(context: Context) : Settings {

    private val prefs: SharedPreferences = context.prefs(SETTINGS_NAME)
    /**
     * Wraps the same prefs instance, so values written through prefs.edit show up in the
     * Preference objects and observables built from rxPrefs.
     */
    private val rxPrefs: RxSharedPreferences = RxSharedPreferences.create(prefs)

    /**
     * One adapter instance serves both SafetyInfo registrations below.
     */
    private val safetyInfoAdapter = SafetyInfoAdapterV1()

    /**
     * SafetyInfo is registered both as the interface and as SafetyInfoImpl. saveShowingAdInfo
     * serializes by runtime class, so a SafetyInfoImpl uses the second registration, while
     * extractShowingAdInfo reads through the first.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(SafetyInfo::class.java, safetyInfoAdapter)
            .registerTypeAdapter(SafetyInfoImpl::class.java, safetyInfoAdapter)
            .registerTypeAdapter(CrashMemoryData::class.java, CrashMemoryDataAdapter())
            .registerTypeAdapter(AdControllerLoadStateInfo::class.java, AdControllerLoadStateAdapter())
            .create()
    }

    /**
     * Kotlin runs initializers in declaration order, so prefs, rxPrefs and the adapter already
     * exist when the migrations receive this half-built instance.
     */
    init {
        val migrations = listOf<PrefsMigration>(
            AvgEventsSettingsMigration(context, this),
            AnalyticsSettingsMigration(context, this)
        )

        // Migrations run in list order, AvgEventsSettingsMigration before
        // AnalyticsSettingsMigration.
        migrations.forEach { migration -> migration.migrate() }
    }

    /**
     * Banners
     */
    override var bannerImpressionCount: Int
        get() {
            // A missing key reads as 0.
            return prefs.getInt(KEY_BANNER_IMPRESSIONS, 0)
        }
        set(value) {
            // Without commit = true the edit is applied asynchronously: the new value is visible
            // in memory at once but reaches disk later.
            prefs.edit {
                putInt(KEY_BANNER_IMPRESSIONS, value)
            }
        }

    override var bannerClickCount: Int
        get() = prefs.getInt(KEY_BANNER_CLICKS, 0)
        set(value) {
            prefs.edit {
                putInt(KEY_BANNER_CLICKS, value)
            }
        }

    /**
     * Interstitials
     */
    override var interstitialImpressionCount: Int
        get() = prefs.getInt(KEY_INTERSTITIAL_IMPRESSIONS, 0)
        set(value) {
            prefs.edit {
                putInt(KEY_INTERSTITIAL_IMPRESSIONS, value)
            }
        }

    override var interstitialClickCount: Int
        get() = prefs.getInt(KEY_INTERSTITIAL_CLICKS, 0)
        set(value) {
            prefs.edit {
                putInt(KEY_INTERSTITIAL_CLICKS, value)
            }
        }

    override var abTestWaterfallSessionToSend: Int
        get() = prefs.getInt(KEY_AB_TEST_WATERFALL_SESSION_TO_SEND, 0)
        set(value) {
            prefs.edit {
                putInt(KEY_AB_TEST_WATERFALL_SESSION_TO_SEND, value)
            }
        }

    override var abTestWaterfallCurrentGroup: String
        get() {
            // getString can return null, which is mapped to an empty string so the property stays
            // non-null.
            return prefs.getString(KEY_AB_TEST_WATERFALL_CURRENT_GROUP, "") ?: ""
        }
        set(value) {
            prefs.edit {
                putString(KEY_AB_TEST_WATERFALL_CURRENT_GROUP, value)
            }
        }

    override var spentTimeSeconds: Long
        get() = prefs.getLong(KEY_SPENT_TIME, 0L)
        set(value) {
            prefs.edit {
                putLong(KEY_SPENT_TIME, value)
            }
        }

    override var newInstallTimestamp: Long
        get() = prefs.getLong(KEY_NEW_INSTALL_TIME, 0)
        set(value) {
            prefs.edit {
                putLong(KEY_NEW_INSTALL_TIME, value)
            }
        }

    /**
     * This shares KEY_SPENT_TIME with spentTimeSeconds, so each of those writes emits here.
     */
    override val spentTimeSecondsObservable: Observable<Long> get() = rxPrefs.getLong(KEY_SPENT_TIME).asObservable()

    /**
     * Each access builds a new Preference from rxPrefs, which returns the default 0 until a value
     * is stored.
     */
    override val revenueSentTime: Preference<Long> get() = rxPrefs.getLong(KEY_REVENUE_SENT_TIME, 0L)

    /**
     * SharedPreferences has no double type, so revenue is stored as a string through
     * DoubleConverter, with 0.0 when unset.
     */
    override val revenue: Preference<Double> get() = rxPrefs.getObject(KEY_REVENUE, 0.0, DoubleConverter())

    /**
     * The event name itself is the key, in the same file as the fixed keys; it reads false until
     * setEventSent has run for that name.
     */
    override fun isEventSent(eventName: String): Boolean = prefs.getBoolean(eventName, false)

    override fun setEventSent(eventName: String) {
        prefs.edit {
            putBoolean(eventName, true)
        }
    }

    override val wasInterstitialShown: Preference<Boolean> get() = rxPrefs.getBoolean(KEY_INTERSTITIAL_WAS_SHOWN, false)

    /**
     * Reads -1 while no level attempt has been stored.
     */
    override val levelAttempt: Preference<Int> get() = rxPrefs.getInteger(KEY_GAME_DATA_LEVEL_ATTEMPT, -1)

    override fun getLastCrashTimestamp(): Long {
        return prefs.getLong(KEY_LAST_CRASH_TIMESTAMP, 0L)
    }

    override fun setLastCrashTimestamp(timestamp: Long) {
        prefs.edit {
            putLong(KEY_LAST_CRASH_TIMESTAMP, timestamp)
        }
    }

    override fun getLastAnrTimestamp(): Long {
        return prefs.getLong(KEY_LAST_ANR_TIMESTAMP, 0L)
    }

    override fun setLastAnrTimestamp(timestamp: Long) {
        prefs.edit {
            putLong(KEY_LAST_ANR_TIMESTAMP, timestamp)
        }
    }

    /**
     * Read-and-clear: after one call the key is gone, so a second call returns false until
     * setSessionInterrupted runs again. commit = true writes the removal to disk before returning.
     */
    override fun extractSessionInterrupted(): Boolean {
        val result = prefs.getBoolean(KEY_SESSION_INTERRUPTED, false)
        prefs.edit(commit = true) {
            remove(KEY_SESSION_INTERRUPTED)
        }
        return result
    }

    /**
     * commit = true writes synchronously, unlike the counter setters, which use apply.
     */
    override fun setSessionInterrupted(interrupted: Boolean) {
        prefs.edit(commit = true) {
            putBoolean(KEY_SESSION_INTERRUPTED, interrupted)
        }
    }

    /**
     * The explicit type makes Gson use CrashMemoryDataAdapter.
     */
    override fun saveCrashMemoryData(crashMemoryData: CrashMemoryData) {
        prefs.edit(commit = true) {
            putString(KEY_CRASH_MEMORY_DATA, gson.toJson(crashMemoryData, CrashMemoryData::class.java))
        }
    }

    private fun clearCrashMemoryInfo() {
        prefs.edit(commit = true) {
            remove(KEY_CRASH_MEMORY_DATA)
        }
    }

    /**
     * With nothing stored, getString gives null and Gson.fromJson returns null for null input, so
     * the result is null. The key is removed after the read in both cases.
     */
    override fun extractCrashMemoryData(): CrashMemoryData? {
        val json = prefs.getString(KEY_CRASH_MEMORY_DATA, null)
        val data = gson.fromJson(json, CrashMemoryData::class.java)
        clearCrashMemoryInfo()
        return data
    }

    /**
     * Only BANNER, INTERSTITIAL and REWARDED have a load-state key. Any other type gives null,
     * which the save and clear methods treat as nothing to do.
     */
    private fun getControllerLoadStateKey(type: AdType): String? = when (type) {
        AdType.BANNER -> KEY_BANNER_LOAD_STATE
        AdType.INTERSTITIAL -> KEY_INTERSTITIAL_LOAD_STATE
        AdType.REWARDED -> KEY_REWARDED_LOAD_STATE
        else -> null
    }

    /**
     * The record is keyed by its own type, so each ad type keeps one record and a later save
     * overwrites the earlier one.
     */
    override fun saveControllerLoadState(state: AdControllerLoadStateInfo) {
        val key = getControllerLoadStateKey(state.type) ?: return
        prefs.edit(commit = true) {
            putString(key, gson.toJson(state, AdControllerLoadStateInfo::class.java))
        }
    }

    override fun clearControllerLoadState(type: AdType) {
        val key = getControllerLoadStateKey(type) ?: return
        prefs.edit(commit = true) {
            remove(key)
        }
    }

    /**
     * Same read-then-remove order as extractCrashMemoryData. For an unmapped type it returns null
     * without touching prefs.
     */
    override fun extractControllerLoadState(type: AdType): AdControllerLoadStateInfo? {
        val key = getControllerLoadStateKey(type) ?: return null
        val json = prefs.getString(key, null)
        val info = gson.fromJson(json, AdControllerLoadStateInfo::class.java)
        prefs.edit(commit = true) {
            remove(key)
        }
        return info
    }

    /**
     * toJson without a type argument uses the runtime class of safetyInfo, which picks the adapter
     * registration for that class.
     */
    override fun saveShowingAdInfo(safetyInfo: SafetyInfo) {
        prefs.edit(commit = true) {
            putString(KEY_CRASH_DATA, gson.toJson(safetyInfo))
        }
    }

    override fun clearShowingAdInfo() {
        prefs.edit(commit = true) {
            remove(KEY_CRASH_DATA)
        }
    }

    /**
     * Reads through the SafetyInfo registration, then clears the key. It returns null when nothing
     * was saved.
     */
    override fun extractShowingAdInfo(): SafetyInfo? {
        val json = prefs.getString(KEY_CRASH_DATA, null)
        val info = gson.fromJson(json, SafetyInfo::class.java)
        clearShowingAdInfo()
        return info
    }

    private class DoubleConverter : Preference.Converter<Double> {

        override fun deserialize(serialized: String): Double {
            return serialized.toDouble()
        }

        override fun serialize(value: Double): String {
            return value.toString()
        }

    }

}
