/*
 * Declares a file-private constant holding a bracketed tag for log lines.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

private const val TAG = "[MoPubInter]"
