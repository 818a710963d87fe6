/*
 * Declares a file-private log tag equal to the factory's log prefix.
 */
package com.lorrafen.ads.safety.adtracker

private const val TAG: String = "[AdTrackerFactory]"
