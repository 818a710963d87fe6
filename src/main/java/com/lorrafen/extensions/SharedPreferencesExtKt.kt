/*
 * Returns named preferences in private mode, or the app's default preference file through the
 * androidx PreferenceManager.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Return [SharedPreferences] with specified name
 */
fun Context.prefs(name: String): SharedPreferences {
    return getSharedPreferences(name, Context.MODE_PRIVATE)
}

fun Context.defaultPrefs(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}
