/*
 * Declares a single file-private string constant and no other code.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

private const val TAG = "[MoPubBanner]"
