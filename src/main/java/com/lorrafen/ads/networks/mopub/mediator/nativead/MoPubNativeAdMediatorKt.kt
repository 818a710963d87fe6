/*
 * Names the local extras key the mediator sets to true for type 0 requests.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

internal const val FB_NATIVE_BANNER_KEY = "native_banner"
