/*
 * Declares a file-private log tag equal to the area-click log prefix.
 */
package com.lorrafen.ads.safety.adtracker

private const val TAG: String = "[AreaClick]"
