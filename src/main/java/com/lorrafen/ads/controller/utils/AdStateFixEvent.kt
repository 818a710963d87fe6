/*
 * Defines the int values allowed for an ad display event and names them for logging.
 */
package com.lorrafen.ads.controller.utils

import androidx.annotation.IntDef

/**
 * SOURCE retention: lint checks annotated ints against these three constants, and nothing is kept
 * at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AdStateFixEvent.NOT_SHOWN,
    AdStateFixEvent.SHOWN,
    AdStateFixEvent.CLOSED
)
annotation class AdStateFixEvent {

    companion object {
        const val NOT_SHOWN = 1
        const val SHOWN = 2
        const val CLOSED = 3

        /**
         * Any value outside the three maps to "Not Implemented!" instead of throwing.
         */
        fun toString(@AdStateFixEvent state: Int) = when (state) {
            NOT_SHOWN -> "NOT_SHOWN"
            SHOWN -> "SHOWN"
            CLOSED -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
