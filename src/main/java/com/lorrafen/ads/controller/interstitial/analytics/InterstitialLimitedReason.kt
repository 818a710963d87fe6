/*
 * Reason strings for logLimited; the annotation is kept only in source.
 */
package com.lorrafen.ads.controller.interstitial.analytics

@Retention(AnnotationRetention.SOURCE)
annotation class InterstitialLimitedReason {
    companion object {
        const val REWARDED_TIME = "rewarded_time"
        const val INTER_TIME = "inter_time"
    }
}
