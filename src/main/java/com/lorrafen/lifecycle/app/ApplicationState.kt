/*
 * Defines the two application states as a source-retained IntDef, so only lint checks callers.
 * toString maps each value to a log label and any other int to a fallback text.
 */
package com.lorrafen.lifecycle.app

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ApplicationState.BACKGROUND,
    ApplicationState.FOREGROUND
)
annotation class ApplicationState {
    companion object {

        const val BACKGROUND = 100
        const val FOREGROUND = 101

        fun toString(@ApplicationState state: Int): String {
            return when (state) {
                BACKGROUND -> "background"
                FOREGROUND -> "foreground"
                else -> "Not Implemented!"
            }
        }
    }
}
