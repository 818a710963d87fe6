package com.lorrafen.ads.controller.nativead.analytics

/**
 * Logs native ad callbacks.
 */
interface NativeAdLogger {

    /**
     * Placement is sent unchanged as the event's placement parameter.
     */
    fun logImpression(placement: String)

    fun logClicked(placement: String)
}
