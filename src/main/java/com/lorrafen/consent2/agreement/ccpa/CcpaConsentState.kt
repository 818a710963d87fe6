/*
 * CCPA consent states with stored integer codes; only REJECTED sets doNotSellMyData, and null or
 * unknown codes decode to UNKNOWN.
 */
package com.lorrafen.consent2.agreement.ccpa

import com.lorrafen.consent2.agreement.BaseConsentState

enum class CcpaConsentState(
    val value: Int, val doNotSellMyData: Boolean
) : BaseConsentState {
    UNKNOWN(-1, false),
    ACCEPTED(1, false),
    REJECTED(2, true);

    companion object {
        fun fromInt(value: Int?): CcpaConsentState = values().find { it.value == value } ?: UNKNOWN
    }
}
