/*
 * Defines integer activity states as a source-only IntDef, so lint checks arguments marked
 * @ActivityState but nothing is kept at runtime, and maps each state to a readable name.
 */
package com.lorrafen.lifecycle.activity

import androidx.annotation.IntDef

/**
 * Flag for activity states.
 */
@IntDef(
    ActivityState.CREATED,
    ActivityState.STARTED,
    ActivityState.RESUMED,
    ActivityState.PAUSED,
    ActivityState.STOPPED,
    ActivityState.DESTROYED
)
@Retention(AnnotationRetention.SOURCE)
annotation class ActivityState {
    companion object {
        const val CREATED = 100
        const val STARTED = 101
        const val RESUMED = 102
        /**
         * States for leaving the foreground start at 200, after the 100-range states for coming
         * up.
         */
        const val PAUSED = 200
        const val STOPPED = 201
        const val DESTROYED = 202

        /**
         * For example, toString(201) returns "Stopped"; any unlisted int, such as 0, returns
         * "NotImplemented".
         */
        fun toString(@ActivityState state: Int) = when (state) {
            CREATED -> "Created"
            STARTED -> "Started"
            RESUMED -> "Resumed"
            PAUSED -> "Paused"
            STOPPED -> "Stopped"
            DESTROYED -> "Destroyed"
            else -> "NotImplemented"
        }
    }
}
