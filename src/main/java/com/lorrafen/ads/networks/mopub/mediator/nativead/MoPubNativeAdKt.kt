/*
 * Holds the log prefix used by this package's native ad classes.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

internal const val TAG = "[MoPubNative]"
