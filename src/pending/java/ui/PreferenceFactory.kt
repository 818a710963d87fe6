/*
 * Wraps SharedPreferences into typed preferences. Each call builds a new PreferenceImpl for the
 * key from prefsHelper's parts, with 0 as the int default.
 */
package ui

import android.content.SharedPreferences

class PreferenceFactory(val preferences: SharedPreferences) {

  val prefsHelper: uo.i_2 = uo.i_2(preferences)

  fun intPreference(key: String): PreferenceImpl<Int> {
    return PreferenceImpl(uo.f_2(prefsHelper.a, key, 0, uo.c_2.a, prefsHelper.b))
  }

  fun stringPreference(key: String): PreferenceImpl<String> {
    return PreferenceImpl(uo.f_2(prefsHelper.a, key, "", uo.j.a, prefsHelper.b))
  }
}
