package com.lorrafen.ads.dalvavel.provider.admob.interstitial

/**
 * Prefix for this package's DalvaVelLog messages.
 */
internal const val TAG = "[AdMobInter]"
