/*
 * Declares a constant tag string that is visible only within this file.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

private const val TAG = "[MoPubInter]"
