/*
 * Holds the name of the handler thread that receives media store change callbacks.
 */
package com.lorrafen.ads.analytics.screenshot

internal const val HANDLER_THREAD_NAME = "AdScreenshotObserver"
