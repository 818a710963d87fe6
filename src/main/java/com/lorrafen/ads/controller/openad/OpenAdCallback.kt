package com.lorrafen.ads.controller.openad

import com.lorrafen.PublicApi
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Available events of open advertisement controller.
 */
@PublicApi
@Retention(AnnotationRetention.SOURCE)
annotation class OpenAdCallback {

    /**
     * SOURCE retention means these are plain Ints at runtime; nothing stops other values being
     * passed.
     */
    companion object {

        /**
         * Ad unit is idle or was destroyed.
         */
        const val IDLE = 0

        /**
         * Ad unit was fully loaded. We are able to display it.
         */
        const val CACHED = 1

        /**
         * Ad unit was shown to user.
         */
        const val SHOWN = 2

        /**
         * Ad unit was closed.
         */
        const val CLOSED = 4

        /**
         * Ad unit received click.
         */
        const val CLICKED = 3

        /**
         * Returns readable name of [OpenAdCallback] status code.
         */
        fun toString(adCallback: Int): String =
            when (adCallback) {
                // Matched by value, so CLICKED (3) and CLOSED (4) map correctly despite their
                // declaration order; any other code, e.g. 5, gives "Not Implemented!".
                IDLE -> "IDLE"
                CACHED -> "CACHED"
                SHOWN -> "SHOWN"
                CLICKED -> "CLICKED"
                CLOSED -> "CLOSED"
                else -> "Not Implemented!"
            }
    }
}
