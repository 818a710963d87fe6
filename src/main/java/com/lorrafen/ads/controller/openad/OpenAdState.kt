/*
 * Defines the open ad lifecycle states as plain Int constants that the IntDef annotation checks;
 * with SOURCE retention, the annotation exists only at compile time. toString turns a state value
 * back into its constant's name.
 */
package com.lorrafen.ads.controller.openad

import androidx.annotation.IntDef

/**
 * State after ad interaction.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    OpenAdState.IDLE,
    OpenAdState.EXPIRED,
    OpenAdState.SHOW_REQUESTED,
    OpenAdState.PLAYING,
    OpenAdState.PLAYBACK_ERROR,
    OpenAdState.CLICKED,
    OpenAdState.CLOSED,
    OpenAdState.DESTROYED
)
annotation class OpenAdState {

    companion object {
        const val IDLE = 0
        const val EXPIRED = 1
        const val SHOW_REQUESTED = 2
        const val PLAYING = 3
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5
        const val CLOSED = 6
        const val DESTROYED = 7

        /**
         * Unknown values fall to the else branch; for example, 8 gives "Not Implemented!".
         */
        fun toString(@OpenAdState state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                EXPIRED -> "EXPIRED"
                SHOW_REQUESTED -> "SHOW_REQUESTED"
                PLAYING -> "PLAYING"
                PLAYBACK_ERROR -> "PLAYBACK_ERROR"
                CLICKED -> "CLICKED"
                CLOSED -> "CLOSED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
