package com.lorrafen.ads.safety.adtracker

/**
 * Ad tracker is a tool to check ad visibility.
 * It may be implemented as to check parental view visibility, ad creative visibility etc.
 */
interface AdTracker {

    /**
     * Destroy ad tracker
     */
    fun destroy()
}
