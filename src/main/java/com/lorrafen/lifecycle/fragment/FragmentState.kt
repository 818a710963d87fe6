/*
 * Integer constants for fragment lifecycle events, checked at compile time through @IntDef and
 * kept only in source.
 */
package com.lorrafen.lifecycle.fragment

import androidx.annotation.IntDef

@IntDef(
    FragmentState.CREATED,
    FragmentState.VIEW_CREATED,
    FragmentState.ATTACHED,
    FragmentState.STARTED,
    FragmentState.RESUMED,
    FragmentState.PAUSED,
    FragmentState.STOPPED,
    FragmentState.VIEW_DESTROYED,
    FragmentState.DETACHED,
    FragmentState.DESTROYED
)
@Retention(AnnotationRetention.SOURCE)
annotation class FragmentState {
    companion object {
        /**
         * Setup events use 101–105 with ATTACHED lowest, and teardown events use 201–205 with
         * DESTROYED at 204, below DETACHED at 205.
         */
        const val CREATED = 102
        const val VIEW_CREATED = 103
        const val ATTACHED = 101
        const val STARTED = 104
        const val RESUMED = 105
        const val PAUSED = 201
        const val STOPPED = 202
        const val VIEW_DESTROYED = 203
        const val DETACHED = 205
        const val DESTROYED = 204
    }
}
