/*
 * Analytics event names for the AdMob interstitial request and load lifecycle.
 */
package com.lorrafen.ads.interstitial.admob

internal enum class AdMobInterEvents {
    admob_inter_request,
    admob_inter_nofill,
    admob_inter_fail,
    admob_inter_timeout,
    admob_inter_loaded,
    admob_inter_impression
}
