/*
 * Maps stored integer codes to consent states. fromInt returns the entry whose value matches, and
 * UNKNOWN for null or unmatched codes such as 0.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentState

internal enum class GdprConsentState(val value: Int) : BaseConsentState {
    UNKNOWN(value = -1),
    ACCEPTED(value = 1),
    REJECTED(value = 2),
    PARTIAL(value = 3);

    companion object {

        fun fromInt(value: Int?): GdprConsentState {
            return values()
                .firstOrNull { it.value == value }
                ?: UNKNOWN
        }
    }
}
