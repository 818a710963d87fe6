/*
 * Maps ad format names to enum constants and back, using the same lowercase value for toString and
 * fromString.
 */
package com.lorrafen.ads

import com.lorrafen.ads.log.AdsLog

enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native");

    override fun toString(): String {
        return value
    }

    companion object {
        fun fromString(value: String?): AdType {
            val result = values().firstOrNull { it.value == value }

            if (result == null) {
                AdsLog.w("Can't get AdType from string: $value")
            }

            // Null or unknown input logs a warning and falls back, so "video" or null returns
            // BANNER.
            return result ?: BANNER
        }
    }
}
