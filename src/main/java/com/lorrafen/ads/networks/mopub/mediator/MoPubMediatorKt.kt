/*
 * Declares a private log tag constant that is visible only inside this file.
 */
package com.lorrafen.ads.networks.mopub.mediator

private const val TAG: String = "[MoPubMediator]"
