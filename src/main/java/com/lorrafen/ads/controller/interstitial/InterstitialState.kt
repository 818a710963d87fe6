package com.lorrafen.ads.controller.interstitial

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Internal lifecycle values, separate from the public InterstitialCallback. Retained only in
 * source, so any Int compiles.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    InterstitialState.IDLE,
    InterstitialState.EXPIRED,
    InterstitialState.SHOW_REQUESTED,
    InterstitialState.PLAYING,
    InterstitialState.PLAYBACK_ERROR,
    InterstitialState.CLICKED,
    InterstitialState.CLOSED,
    InterstitialState.DESTROYED
)
/**
 * InterstitialCallbackController maps these to public values. A new state needs a branch there and
 * in toString.
 */
annotation class InterstitialState {
    companion object {

        /**
         * Initial state.
         */
        const val IDLE = 0

        /**
         * When interstitial cache becomes empty.
         */
        const val EXPIRED = 1

        /**
         * When interstitial show request was initiated.
         */
        const val SHOW_REQUESTED = 2

        /**
         * When interstitial was fully displayed.
         */
        const val PLAYING = 3

        /**
         * When interstitial was shown, but playback error occurs.
         */
        const val PLAYBACK_ERROR = 4

        /**
         * Whe interstitial was clicked and redirect to ad company url.
         */
        const val CLICKED = 5

        /**
         * When ad close button was clicked.
         */
        const val CLOSED = 6

        /**
         * When interstitial was destroyed.
         */
        const val DESTROYED = 7

        /**
         * Readable name for logs. Unknown values give Not Implemented!.
         */
        fun toString(@InterstitialState state: Int): String {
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
