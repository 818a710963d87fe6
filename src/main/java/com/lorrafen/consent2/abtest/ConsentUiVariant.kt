/*
 * Consent UI variants with integer codes; null or unknown codes decode to NATIVE.
 */
package com.lorrafen.consent2.abtest

enum class ConsentUiVariant(val value: Int) {
    NATIVE(1),
    EASY_KIT(2);

    companion object {
        fun fromInt(value: Int?): ConsentUiVariant {
            return values().find { it.value == value } ?: NATIVE
        }
    }
}
