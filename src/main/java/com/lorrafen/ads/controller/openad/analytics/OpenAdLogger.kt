/*
 * Declares the analytics calls made once an open ad exists.
 */
package com.lorrafen.ads.controller.openad.analytics

interface OpenAdLogger {

    fun logExpired()

    fun logPlaybackError()

    fun logImpression()

    fun logClosed()
}
