package com.lorrafen.ads.controller.rewarded

import com.lorrafen.PublicApi
import kotlin.annotation.AnnotationRetention

/**
 * Defines rewarded state machine public callback.
 */
@PublicApi
@Retention(AnnotationRetention.SOURCE)
annotation class RewardedCallback {

    /**
     * SOURCE retention keeps the annotation out of the runtime; states travel as plain Ints.
     */
    companion object {
        /**
         * Initial state. Nothing is cached.
         */
        const val IDLE = 0

        /**
         * Combined basic callback. Ad or promo is cached.
         */
        const val CACHED = 1

        /**
         * Combined basic callback. Ad is shown.
         */
        const val SHOWN = 2

        /**
         * Combined basic callback. Ad was clicked.
         */
        const val CLICKED = 3

        /**
         * Combined basic callback. Ad playback was completed.
         */
        const val COMPLETED = 4

        /**
         * Combined basic callback. Ad was closed or failed to play.
         */
        const val CLOSED = 5

        /**
         * Used for logging; any value outside 0..5 yields "Not Implemented!" instead of throwing.
         */
        fun toString(@RewardedCallback state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                CACHED -> "CACHED"
                SHOWN -> "SHOWN"
                CLICKED -> "CLICKED"
                COMPLETED -> "COMPLETED"
                CLOSED -> "CLOSED"
                else -> "Not Implemented!"
            }
        }
    }
}
