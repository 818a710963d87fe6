/*
 * Source of the stored LAT flag as a persisted, observable preference.
 */
package com.lorrafen.consent2.lat

import com.f2prateek.rx.preferences2.Preference

internal interface LatSettings {
    fun isLatEnabled(): Preference<Boolean>
}

private const val KEY_IS_LAT_ENABLED = "isLatEnabled"
