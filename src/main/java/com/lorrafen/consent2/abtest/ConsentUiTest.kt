/*
 * Names the consent UI A/B test and its distribution timeout, and maps each server group string to
 * the consent UI variant it shows.
 */
package com.lorrafen.consent2.abtest

internal object ConsentUiTest {
    const val NAME: String = "ab_gdrp_ui"
    const val DISTRIBUTION_TIMEOUT_MILLIS: Long = 3000L

    enum class Group(val group: String, val uiVariant: ConsentUiVariant) {
        NATIVE("ab_gdrp_ui_native", ConsentUiVariant.NATIVE),
        EASY_KIT("ab_gdrp_ui_easy", ConsentUiVariant.EASY_KIT),
        OUT("ab_gdrp_ui_out", ConsentUiVariant.NATIVE);

        companion object {
            fun fromString(group: String?): Group {
                // Null or unrecognized group strings fall back to OUT, which shows NATIVE.
                return values().find { it.group == group } ?: OUT
            }
        }
    }
}
