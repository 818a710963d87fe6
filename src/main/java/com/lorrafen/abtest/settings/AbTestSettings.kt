/*
 * Keeps four A/B group maps (all, current, applied and divergent) as JSON strings in one
 * SharedPreferences file, and GsonHelper converts them on every read and write. Each getter parses
 * the stored string, with "{}" as the default when the key is absent. Each setter goes through
 * saveJsonMap, which deletes the key for an empty map unless told to keep it. The two Observable
 * properties watch the all and current keys through RxSharedPreferences over the same prefs, so
 * writes made by the setters reach their subscribers, parsed on the computation scheduler.
 */
package com.lorrafen.abtest.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.abtest.utils.GsonHelper
import com.lorrafen.extensions.prefs
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

@SuppressLint("CommitPrefEdits")
internal class AbTestSettings(
    context: Context,
    private val gsonHelper: GsonHelper = GsonHelper()
) {

    private val prefs: SharedPreferences = context.prefs(SETTINGS_NAME)
    private val rxPrefs = RxSharedPreferences.create(prefs)

    /**
     * Contains all A/B groups
     */
    var allAbGroup: Map<String, String>
        get() = getJsonMap(KEY_ALL_AB_GROUPS)
        set(abGroups) {
            // An empty map removes the key, and a later read then falls back to the "{}" default
            // and returns an empty map.
            saveJsonMap(KEY_ALL_AB_GROUPS, abGroups)
        }

    /**
     * Contains current A/B Groups, kept even when empty
     */
    var currentAbGroups: Map<String, String>
        get() = getJsonMap(KEY_CURRENT_AB_GROUPS)
        set(abGroups) {
            // Passing false stores an empty map as "{}" instead of removing the key, which lets
            // hasCurrentGroups tell an empty saved map apart from one never saved.
            saveJsonMap(KEY_CURRENT_AB_GROUPS, abGroups, false)
        }

    /**
     * Each access builds a new Observable, and it emits the stored value when subscribed and again
     * after every change to this key.
     */
    val allAbGroupsObservable: Observable<Map<String, String>>
        get() = rxPrefs.getString(KEY_ALL_AB_GROUPS, EMPTY_OBJECT)
            .asObservable()
            .observeOn(Schedulers.computation())
            .map { gsonHelper.jsonToMap(it) }

    val currentAbGroupsObservable: Observable<Map<String, String>>
        get() = rxPrefs.getString(KEY_CURRENT_AB_GROUPS, EMPTY_OBJECT)
            .asObservable()
            .observeOn(Schedulers.computation())
            .map { gsonHelper.jsonToMap(it) }

    /**
     * Contains the latest applied A/B groups
     */
    var appliedAbGroups: Map<String, String>
        get() = getJsonMap(KEY_APPLIED_AB_GROUPS)
        set(abGroups) {
            saveJsonMap(KEY_APPLIED_AB_GROUPS, abGroups)
        }

    /**
     * Contains divergent A/B groups
     * Key - ab group name, Value - variant
     */
    var divergentAbGroups: Map<String, String>
        get() = getJsonMap(KEY_DIVERGENT_AB_GROUPS)
        set(abGroups) {
            saveJsonMap(KEY_DIVERGENT_AB_GROUPS, abGroups)
        }

    /**
     * This is true after any assignment to currentAbGroups, even an empty one, because that setter
     * never removes the key.
     */
    fun hasCurrentGroups(): Boolean = prefs.contains(KEY_CURRENT_AB_GROUPS)

    private fun getJsonMap(key: String): Map<String, String> {
        // The elvis covers the nullable platform return, so parsing always receives a string.
        val groupsJson = prefs.getString(key, EMPTY_OBJECT) ?: EMPTY_OBJECT

        return gsonHelper.jsonToMap(groupsJson)
    }

    private fun saveJsonMap(
        key: String,
        map: Map<String, String>,
        removeIfEmpty: Boolean = true
    ) {
        // For example, an empty map with the default removeIfEmpty removes the key, while
        // {"color":"red"} is stored as {"color":"red"}.
        if (map.isEmpty() && removeIfEmpty) {
            prefs.edit {
                remove(key)
            }
        } else {
            val groupsJson = gsonHelper.mapToJson(map)

            prefs.edit {
                putString(key, groupsJson)
            }
        }
    }
}
