package com.lorrafen.consent2.agreement.easy

import com.lorrafen.consent2.agreement.BaseConsentState

/**
 * Consent state for the easy consent agreement.
 */
enum class EasyConsentState(val value: Int) : BaseConsentState {

    /**
     * New installation.
     */
    UNKNOWN(-1),

    /**
     * Consent accepted.
     */
    ACCEPTED(1);

    companion object {

        /**
         * Converts int value to [EasyConsentState].
         */
        fun fromInt(value: Int?): EasyConsentState {
            // A null or unmatched value, for example 0, maps to UNKNOWN rather than failing.
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
