/*
 * Holds string constants that name show attempt outcomes, under a source-only annotation. Nothing
 * here restricts which strings callers pass.
 */
package com.lorrafen.ads.controller.interstitial.analytics

@Retention(AnnotationRetention.SOURCE)
annotation class InterstitialShowAttempt {
    companion object {
        const val SHOWING = "showing"
        const val SUCCESS = "success"
        const val NO_FILL = "no_fill"
        const val LEVEL_ATTEMPT = "level_attempt"
        const val WAIT_DALVAVEL = "wait_dalvavel"
        const val BACKGROUND = "background"
        const val PLACEMENT_DISABLED = "placement_disabled"
    }
}
