/*
 * Shared log prefix and manifest meta-data key for the Miterix wrapper.
 */
package com.lorrafen.ads.networks.miterix

internal const val TAG = "[Miterix]"
internal const val MITERIX_APP_ID_META = "com.lorrafen.MiterixId"
