/*
 * Defines the banner states as Int constants under a source-retained IntDef, so lint can check
 * values that are annotated with it.
 */
package com.lorrafen.ads.controller.banner

import androidx.annotation.IntDef

@IntDef(
    BannerState.IDLE,
    BannerState.SHOWING,
    BannerState.CLICKED,
    BannerState.DESTROYED
)
@Retention(AnnotationRetention.SOURCE)
annotation class BannerState {
    companion object {
        /**
         * BannerImpl compares these values with < and >=, so their numeric order is part of its
         * transition rules.
         */
        const val IDLE = 0

        const val SHOWING = 1

        const val CLICKED = 2

        // Banner is destroyed and cannot be used anymore
        const val DESTROYED = 3

        fun toString(@BannerState state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                SHOWING -> "SHOWING"
                CLICKED -> "CLICKED"
                DESTROYED -> "DESTROYED"
                else -> "Not Implemented!"
            }
        }
    }
}
