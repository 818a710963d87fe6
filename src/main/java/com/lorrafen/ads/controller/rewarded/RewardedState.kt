/*
 * Per-source lifecycle codes for a rewarded ad. They are finer than RewardedCallback: EXPIRED and
 * SHOW_REQUESTED have no public counterpart, and both PLAYBACK_ERROR and CLOSED map to the public
 * CLOSED. Source retention means the annotation only marks Int parameters for tooling and is gone
 * after compilation.
 */
package com.lorrafen.ads.controller.rewarded

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class RewardedState {

    companion object {

        const val IDLE = 0
        const val EXPIRED = 1
        const val SHOW_REQUESTED = 2
        const val PLAYING = 3
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5
        const val COMPLETED = 6
        const val CLOSED = 7
        const val DESTROYED = 8

        /**
         * Any value outside 0 to 8 gives "Not Implemented!".
         */
        fun toString(@RewardedState state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                EXPIRED -> "EXPIRED"
                SHOW_REQUESTED -> "SHOW_REQUESTED"
                PLAYING -> "PLAYING"
                PLAYBACK_ERROR -> "PLAYBACK_ERROR"
                CLICKED -> "CLICKED"
                COMPLETED -> "COMPLETED"
                CLOSED -> "CLOSED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
