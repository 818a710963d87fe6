package com.lorrafen.ads.controller.interstitial

import androidx.annotation.IntDef

import com.lorrafen.PublicApi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Public state values. The IntDef is retained only in source, so lint checks them but any Int
 * compiles.
 */
@PublicApi
@IntDef(
    InterstitialCallback.IDLE,
    InterstitialCallback.CACHED,
    InterstitialCallback.SHOWN,
    InterstitialCallback.CLICKED,
    InterstitialCallback.CLOSED
)
@Retention(AnnotationRetention.SOURCE)
public annotation class InterstitialCallback {

    public companion object {

        /**
         * Initial state.
         */
        public const val IDLE: Int = 0
        /**
         * When interstitial is loaded and ready for show.
         */
        public const val CACHED: Int = 1
        /**
         * When interstitial was fully displayed.
         */
        public const val SHOWN: Int = 2
        /**
         * Whe interstitial was clicked and redirect to ad company url.
         */
        public const val CLICKED: Int = 3
        /**
         * When ad close button was clicked.
         */
        public const val CLOSED: Int = 4

        /**
         * Readable name for logging. Values outside the five states give Not Implemented! instead
         * of throwing.
         */
        public fun toString(@InterstitialCallback state: Int): String {
            return when (state) {
                IDLE -> "IDLE"
                CACHED -> "CACHED"
                SHOWN -> "SHOWN"
                CLICKED -> "CLICKED"
                CLOSED -> "CLOSED"
                else -> "Not Implemented!"
            }
        }
    }
}
