/*
 * Defines int constants for the native ad lifecycle states, with an IntDef annotation that lint
 * uses to check int values marked @NativeAdState, plus a helper that turns each state into its
 * name for logging.
 */
package com.lorrafen.ads.controller.nativead

import androidx.annotation.IntDef
import com.lorrafen.PublicApi
import kotlin.annotation.AnnotationRetention

/**
 * Represents native ad lifecycle
 */
@PublicApi
@IntDef(value = [NativeAdState.IDLE,
    NativeAdState.SHOW_REQUESTED,
    NativeAdState.PLAYING,
    NativeAdState.PLAYBACK_ERROR,
    NativeAdState.CLICKED,
    NativeAdState.DESTROYED])
@Retention(AnnotationRetention.SOURCE)
annotation class NativeAdState {
    companion object {
        const val IDLE = 0
        const val SHOW_REQUESTED = 1
        const val PLAYING = 2
        const val PLAYBACK_ERROR = 3
        const val CLICKED = 4
        const val DESTROYED = 5

        /**
         * Any int other than the six states gives "Not Implemented!" rather than throwing.
         */
        fun toString(@NativeAdState state: Int): String = when (state) {
            IDLE -> "IDLE"
            SHOW_REQUESTED -> "SHOW_REQUESTED"
            PLAYING -> "PLAYING"
            PLAYBACK_ERROR -> "PLAYBACK_ERROR"
            CLICKED -> "CLICKED"
            DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }
}
