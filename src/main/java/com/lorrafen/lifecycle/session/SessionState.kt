/*
 * Integer constants for session states, with a helper that turns a state into a readable label for
 * logs.
 */
package com.lorrafen.lifecycle.session

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    SessionState.STARTED,
    SessionState.MAY_STOP,
    SessionState.MERGED,
    SessionState.STOPPED
])
annotation class SessionState {
    companion object {
        const val STARTED = 101
        const val MAY_STOP = 102
        const val MERGED = 103
        const val STOPPED = 104

        /**
         * Any value outside the four constants yields "Not Implemented!" rather than throwing.
         */
        fun toString(@SessionState state: Int): String =
            when(state) {
                STARTED -> "Started"
                MAY_STOP -> "May_stop"
                MERGED -> "Merged"
                STOPPED -> "Stopped"
                else -> "Not Implemented!"
            }
    }
}
