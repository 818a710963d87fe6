/*
 * Contract for reporting that ad blocking was detected.
 */
package com.lorrafen.ads.analytics.adblock

interface AdBlockLogger {

    fun logAdBlockDetected()
}
