/*
 * Stores the cross promo state in a named SharedPreferences file. Session markers are ints,
 * rewarded impressions are a JSON map, and per-campaign counters use prefixed keys. Each setter
 * and increment writes through an edit block right away. Reads fall back to -1 for sessions, 0 for
 * counters and an empty map for rewarded impressions.
 */
package com.lorrafen.lanvitec.settings

import android.content.Context
import androidx.core.content.edit
import com.lorrafen.extensions.prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private const val SETTINGS_NAME = "com.lorrafen.lanvitec.LANVITEC_SETTINGS"
private const val KEY_LAST_SESSION_REQUESTED = "last_session_requested"
private const val KEY_LAST_SESSION_SHOWN = "last_session_shown"
private const val KEY_REWARDED_IMPRESSIONS = "rewarded_impressions"
/**
 * Per-campaign keys are the prefix plus the id. For example, campaign "abc" counts under
 * "impressions_abc" and "cache_errors_abc".
 */
private const val PREFIX_IMPRESSIONS = "impressions_"
private const val PREFIX_ERRORS = "cache_errors_"

internal class LanviTecSettingsImpl(context: Context) : LanviTecSettings {

    private val prefs = context.prefs(SETTINGS_NAME)
    private val gson = Gson()
    /**
     * A TypeToken keeps the generic Map<String, Int> type for Gson.
     */
    private val mapType = object : TypeToken<Map<String, Int>>() {}.type

    /**
     * -1 means no request has been stored yet.
     */
    override var lastSessionWhenLanviTecWasRequested: Int
        get() = prefs.getInt(KEY_LAST_SESSION_REQUESTED, -1)
        set(value) = prefs.edit { putInt(KEY_LAST_SESSION_REQUESTED, value) }

    override var lastSessionWhenLanviTecWasShown: Int
        get() = prefs.getInt(KEY_LAST_SESSION_SHOWN, -1)
        set(value) = prefs.edit { putInt(KEY_LAST_SESSION_SHOWN, value) }

    /**
     * Kept as one JSON string; no stored value reads as an empty map.
     */
    override var rewardedCampaignsImpressions: Map<String, Int>
        get() = prefs.getString(KEY_REWARDED_IMPRESSIONS, null)?.let { gson.fromJson<Map<String, Int>>(it, mapType) }.orEmpty()
        set(value) = prefs.edit { putString(KEY_REWARDED_IMPRESSIONS, gson.toJson(value)) }

    override fun getImpressions(campaignId: String): Int = prefs.getInt(PREFIX_IMPRESSIONS + campaignId, 0)

    /**
     * Reads the current count and writes it back plus one, so the first call stores 1.
     */
    override fun incrementImpressions(campaignId: String) =
        prefs.edit { putInt(PREFIX_IMPRESSIONS + campaignId, getImpressions(campaignId) + 1) }

    override fun getErrorCount(campaignId: String): Int = prefs.getInt(PREFIX_ERRORS + campaignId, 0)

    override fun incrementErrorCount(campaignId: String) =
        prefs.edit { putInt(PREFIX_ERRORS + campaignId, getErrorCount(campaignId) + 1) }

    /**
     * Removes the key so the next read falls back to 0.
     */
    override fun resetErrorCount(campaignId: String) = prefs.edit { remove(PREFIX_ERRORS + campaignId) }
}
