/*
 * Keeps ad analytics counters, timestamps, flags and saved ad-load snapshots in one
 * SharedPreferences file, exposing most of them as properties whose delegates read the file on
 * every get and write it with apply on every set. Construction runs the analytics settings
 * migrator against this instance. ANR kill state lives in a separate AnrPrefsStorage map, which
 * the delegates reload before each read or write. Load snapshots are stored as JSON, read back
 * through a Gson instance with custom field names, and removed with a synchronous commit.
 */
package app.valrirex

import android.content.Context
import android.content.SharedPreferences
import android.icu.util.TimeZone
import androidx.annotation.WorkerThread
import ads.analytics.AdAnalyticsInfo
import analytics.settings.AnalyticsSettingsMigrator
import coroutine.AppScopes
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.stability.config.AnrKillerConfig
import com.lorrafen.ads.settings.adapters.SafetyInfoAdapterV1
import com.google.gson.Gson
import im.PreferencesHelper
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import sharedprefs.Preference
import sharedprefs.PreferenceStoreImpl

internal class AdStatsPrefs(context: Context) {

    private val prefs: SharedPreferences =
        PreferencesHelper.getPreferences(context, "com.lorrafen.ads.SETTINGS")
    private val preferenceFlows = PreferenceStoreImpl(prefs, AppScopes.mainScope)
    private val storage = AnrPrefsStorage(context)
    /**
     * Built on first use of gson. Six AdAnalyticsInfo fields get fixed names, and any other field
     * name is lowercased with an underscore before each later capital, so "adUnitId" becomes
     * "ad_unit_id" and "adURL" becomes "ad_u_r_l".
     */
    private val gsonLazy = lazy {
        Gson().newBuilder()
            .setFieldNamingStrategy {

                when (it.name) {
                    AdAnalyticsInfo::lineItemId.name -> "line_item_id"
                    AdAnalyticsInfo::creativeId.name -> "creative_id"
                    AdAnalyticsInfo::networkInstanceId.name -> "network_instance_id"
                    AdAnalyticsInfo::manualPlacementId.name -> "placement_id"
                    AdAnalyticsInfo::adNetwork.name -> "ad_network"
                    AdAnalyticsInfo::lineItem.name -> "line_item"
                    else -> it.name.toCharArray().mapIndexed { index, c ->
                        if (index != 0 && c.isUpperCase()) {
                            "_${c.lowercaseChar()}"
                        } else {
                            "${c.lowercaseChar()}"
                        }
                    }.joinToString(separator = "")
                }
            }.create()
    }

    private val gson: Gson
        get() = gsonLazy.value
    private val safetyInfoAdapter = SafetyInfoAdapterV1()

    /**
     * Runs during construction, after the fields declared above it are initialized; the delegated
     * properties declared below are created only after this block finishes.
     */
    init {
        listOf(
            AnalyticsSettingsMigrator(context, this)
        ).forEach { it.migrate() }
    }

    /**
     * Each get builds a new Preference from preferenceFlows, defaulting to -1.
     */
    val gameDataLevelAttempt: Preference<Int>
        get() = preferenceFlows.intPreference(-1, "game_data_level_attempt")

    var bannerImpressionCount by IntPrefDelegate("banner_impressions")
    var bannerClickCount by IntPrefDelegate("banner_clicks")
    /**
     * Every set also sets interstitialWasShown to true, whatever count is written, including zero.
     */
    var interstitialImpressionCount by IntPrefDelegate(
        "interstitial_impressions",
        { interstitialWasShown.set(true) }
    )
    /**
     * The handler, built with this instance, receives each new count after the write is queued.
     */
    var interstitialLanviTecImpressionCount by IntPrefDelegate(
        "interstitial_lanvitec_impressions",
        LanviTecImpressionHandler(this)
    )
    var interstitialClickCount by IntPrefDelegate("interstitial_clicks")
    /**
     * Declared val, so callers can only read it, even though the delegate has a setter.
     */
    val rewardedImpressionCount by IntPrefDelegate("rewarded_impressions")
    var interstitialLanviTecLastImpression by LongPrefDelegate("last_interstitial_lanvitec_imp_ts")
    val impressionNCounter by IntPrefDelegate("impression_n_counter")

    var abTestWaterfallSessionToSend by IntPrefDelegate("KEY_SESSION_TO_SEND")
    /**
     * The delegate always uses the fixed key KEY_CURRENT_GROUP and returns an empty string when
     * nothing is stored.
     */
    var abTestWaterfallCurrentGroup by StringPrefDelegate()

    var spentTimeSeconds by LongPrefDelegate("spent_time")

    /**
     * Read once on first access and then cached, so later writes to new_install_ts are not seen by
     * this instance.
     */
    val newInstallTimestamp by lazy {
        prefs.getLong("new_install_ts", 0)
    }

    var revenueTrackerVersion by IntPrefDelegate("revenue_tracker_ver")

    val consecutiveDaysCount by IntPrefDelegate("consecutive_days")

    val interstitialWasShown: Preference<Boolean>
        get() = preferenceFlows.getBoolean("interstitial_was_shown", false)

    private var lastAppVersion by LastAppVersionDelegate()

    private var nImpressionVersion by IntPrefDelegate("nimpression_version")
    var nImpressionCount by IntPrefDelegate("nimpression_impressions")
    var nImpressionLastSent by IntPrefDelegate("nimpression_last_count_sent")
    var nImpressionConfigCount by IntPrefDelegate("nimpression_config_count")

    var bannerAdUnitSwitchImpressions by IntPrefDelegate("banner_adunit_switch_impressions")
    var bannerAdUnitLastActiveTimestamp by LongPrefDelegate("banner_adunit_last_active_timestamp")

    var lastCrashTimestamp by LongPrefDelegate("last_crash_timestamp")

    var lastAnrTimestamp by LongPrefDelegate("last_anr_timestamp")

    /**
     * Reads return zero unless the stored counter was written on the current local day; writes
     * also set the killed-by-interceptor flag.
     */
    var anrKillDailyEvents by AnrDailyCounterDelegate(storage)

    var wasKilledByAnrInterceptor by AnrKillerFlagDelegate(storage)
    var lastAnrKillerConfig by LastAnrKillerConfigDelegate()

    //region next floor
    val bannerNextFloor = NextFloorPrefs(prefs, "cf_banner_next_floor")
    val interstitialNextFloor = NextFloorPrefs(prefs, "cf_inter_next_floor")
    val rewardedNextFloor = NextFloorPrefs(prefs, "cf_rewarded_next_floor")
    //endregion

    var bannerShowCounter by IntPrefDelegate("price_ceiling_banner_show_counter")
    var interstitialShowCounter by IntPrefDelegate("price_ceiling_interstitial_show_counter")
    var rewardedShowCounter by IntPrefDelegate("price_ceiling_rewarded_show_counter")

    fun resetNImpressionVersion() {
        nImpressionVersion = 3
    }

    @WorkerThread
    fun clearCrashData() {
        // commit writes synchronously and blocks, which is why this is marked for a worker thread.
        with(prefs.edit()) {
            remove("crash_data")
            commit()
        }
    }

    @WorkerThread
    fun consumeLoadState(adType: AdType): AdAnalyticsInfo? {
        val key = getLoadStateKey(adType)
        val json = prefs.getString(key, null)

        // Gson returns null for a null string, so a missing key yields null. Malformed JSON throws
        // here, before the removal below, so that key is left in place.
        val info = gson.fromJson(json, AdAnalyticsInfo::class.java)

        // Removing the key with commit means each stored state is handed out at most once.
        with(prefs.edit()) {
            remove(key)

            commit()
        }

        return info
    }

    /**
     * Only ever stores true; nothing here clears a flag.
     */
    fun markFlag(key: String) {
        with(prefs.edit()) {
            putBoolean(key, true)
            apply()
        }
    }

    /**
     * Reads default to 0. A set queues the write with apply and then runs the optional callback,
     * even if the value did not change.
     */
    private inner class IntPrefDelegate(
        private val key: String,
        private val callback: ((Int) -> Unit)? = null
    ) : ReadWriteProperty<Any, Int> {
        private val defaultValue = 0

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            return prefs.getInt(key, defaultValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            with(prefs.edit()) {
                putInt(key, value)
                apply()
            }
            callback?.invoke(value)
        }
    }

    /**
     * Reads default to 0L, the same value as a missing timestamp.
     */
    private inner class LongPrefDelegate(private val key: String) : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            return prefs.getLong(key, 0L)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            with(prefs.edit()) {
                putLong(key, value)
                apply()
            }
        }
    }

    private inner class StringPrefDelegate : ReadWriteProperty<Any, String> {
        private val key = "KEY_CURRENT_GROUP"
        private val defaultValue = ""

        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            // The elvis branch turns a null from getString back into the empty default.
            return prefs.getString(key, defaultValue) ?: defaultValue
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            with(prefs.edit()) {
                putString(key, value)
                apply()
            }
        }
    }

    private inner class LastAppVersionDelegate : ReadWriteProperty<Any, String?> {
        private val key = "last_app_version"

        override fun getValue(thisRef: Any, property: KProperty<*>): String? {
            return prefs.getString(key, null)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            with(prefs.edit()) {
                // A null value removes the key, so the getter returns null again.
                putString(key, value)
                apply()
            }
        }
    }

    private inner class LastAnrKillerConfigDelegate :
        ReadWriteProperty<Any, AnrKillerConfig?> {
        private val key = "anr_killer_last_config"

        override fun getValue(thisRef: Any, property: KProperty<*>): AnrKillerConfig? {
            // Both a missing key and JSON that fails to parse come back as null.
            val json = prefs.getString(key, null) ?: return null
            return try {
                Gson().fromJson(json, AnrKillerConfig::class.java)
            } catch (ex: Exception) {
                null
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: AnrKillerConfig?) {
            if (value == null) {
                // Null removes the key rather than storing the text "null".
                prefs.edit().remove(key).apply()
                return
            }
            val json = Gson().toJson(value)
            prefs.edit().putString(key, json).apply()
        }
    }

    /**
     * Backed by AnrPrefsStorage, not prefs. Only the exact strings "true" and "false" parse, and
     * anything else reads as false.
     */
    private class AnrKillerFlagDelegate(
        private val storage: AnrPrefsStorage
    ) : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            storage.load()
            val stringValue = storage.data[PREF_ANR_KEY_TERMINATED_BY_KILLER]

            return stringValue?.toBooleanStrictOrNull() ?: false
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            // Loading first means the save writes back the other keys in the map together with
            // this one.
            storage.load()
            storage.data[PREF_ANR_KEY_TERMINATED_BY_KILLER] = value.toString()
            storage.save()
        }
    }

    private class AnrDailyCounterDelegate(
        private val storage: AnrPrefsStorage
    ) : ReadWriteProperty<Any, Int> {
        /**
         * Captured once when the delegate is created, so later changes to the default zone are not
         * seen.
         */
        private val timeZone = TimeZone.getDefault()

        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            storage.load()
            val counterValue = storage.data[PREF_ANR_KEY_DAILY_COUNTER]?.toIntOrNull() ?: 0

            // The map is reloaded a second time before the timestamp is read.
            storage.load()
            // A missing timestamp becomes -1, which only matches today's day number in zones near
            // UTC during the first day after the epoch, so in practice the counter reads 0.
            val timestamp = storage.data[PREF_ANR_KEY_TIME]?.toLongOrNull() ?: -1L
            val currentTimestamp = System.currentTimeMillis()

            val currentTimeZoneOffset = timeZone.getOffset(currentTimestamp)

            // The stored counter only counts if it was written on the current local day
            val currentDay = (currentTimestamp + currentTimeZoneOffset) / 86_400_000L
            // Both day numbers use today's offset. With UTC+3 (10,800,000 ms), now =
            // 1,000,000,000,000 and stored = 999,990,000,000 both divide to day 11574, so the
            // counter is returned.
            val recordDay = (timestamp + currentTimeZoneOffset) / 86_400_000L

            return if (currentDay == recordDay) {
                counterValue
            } else {
                0
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            // Each write stamps the current time, stores the count and sets the terminated flag to
            // true, whatever value is passed.
            val data = arrayOf(
                PREF_ANR_KEY_TIME to System.currentTimeMillis(),
                PREF_ANR_KEY_DAILY_COUNTER to value,
                PREF_ANR_KEY_TERMINATED_BY_KILLER to true,
            )
            storage.load()
            data.forEach {
                // Every entry is stored as a string, so the getters parse the text back with
                // toIntOrNull, toLongOrNull and toBooleanStrictOrNull.
                storage.data[it.first] = it.second.toString()
            }
            storage.save()
        }
    }

    private companion object {
        const val PREF_ANR_KEY_TIME = "anr_time"
        const val PREF_ANR_KEY_DAILY_COUNTER = "anr_daily_counter"
        const val PREF_ANR_KEY_TERMINATED_BY_KILLER = "terminated_by_anr_killer"

        /**
         * The when has no else branch, so a new AdType value will not compile until it gets a key
         * here.
         */
        fun getLoadStateKey(adType: AdType): String {
            return when (adType) {
                AdType.BANNER -> "banner_load_state"
                AdType.INTERSTITIAL -> "inter_load_state"
                AdType.REWARDED -> "rewarded_load_state"
            }
        }
    }
}
