/*
 * Provides text helpers for purpose descriptions: turning purposes into a bulleted list and
 * normalising stray bullet characters to the standard bullet.
 */
package com.lorrafen.consent2.ui.adpreferences.utils

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

const val LIST_BULLET = '•'
const val SPACE = ' '
const val NEWLINE = '\n'
const val COLON = ':'

/**
 * The asterisk is escaped because a bare `*` is a regex quantifier.
 */
private val BAD_BULLET_REGEXES: List<Regex> = listOf(
    Regex("\\*"),
    Regex("●"),
)

internal fun List<PurposeData>.convertToString(): String {
    return if (this.isEmpty()) {
        ""
    } else {
        buildString {
            for (item in this@convertToString) {
                append(LIST_BULLET)
                append(SPACE)
                append(item.name)
                append(NEWLINE)
            }
            // Drops the trailing newline, so names A and B give "• A\n• B". The empty-list branch
            // above keeps this from running on an empty string.
            this.deleteCharAt(this.length - 1)
        }
    }
}

internal fun String.fixBullets(): String {
    var output = this

    BAD_BULLET_REGEXES.forEach { regex ->
        if (regex.containsMatchIn(output)) {
            output = regex.replace(output, "•")
        }
    }

    return output
}
