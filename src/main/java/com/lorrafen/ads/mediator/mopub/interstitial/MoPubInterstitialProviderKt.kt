/*
 * Declares a file-private log tag string for MoPub interstitial messages.
 */
@file:JvmName("MoPubInterstitialProviderKt")

package com.lorrafen.ads.mediator.mopub.interstitial

private const val TAG = "[MoPubInter]"
