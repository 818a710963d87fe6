package com.lorrafen.ads.rewarded.admob

/**
 * One constant per rewarded-ad moment, from the request through no-fill, failure, loading and
 * impression.
 */
internal enum class AdMobRewardedEvents {

    /**
     * An ad is requested from the server.
     */
    admob_rewarded_request,

    /**
     * Ad does not exist on the server.
     */
    admob_rewarded_nofill,

    /**
     * An error occurred while requesting/showing an ad.
     */
    admob_rewarded_fail,

    admob_rewarded_timeout,

    /**
     * An ad has been loaded into the cache.
     */
    admob_rewarded_loaded,

    /**
     * Ad displayed to the user.
     */
    admob_rewarded_impression,
}
