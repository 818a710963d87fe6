/*
 * Defines a tag string that is visible only inside this file.
 */
package com.lorrafen.ads.mediator.mopub.banner

private const val TAG = "[MoPubBanner]"
