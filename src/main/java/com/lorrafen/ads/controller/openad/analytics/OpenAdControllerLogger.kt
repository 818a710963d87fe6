/*
 * Declares the analytics calls made while an open ad is being requested and loaded.
 */
package com.lorrafen.ads.controller.openad.analytics

interface OpenAdControllerLogger {

    fun logNeeded()

    fun logNeededFailed()

    fun logRequest()

    fun logRequestFailed()

    fun logRequestSuccess()
}
