/*
 * Declares only a log tag, private to this file.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

private const val TAG = "[MoPubRewarded]"
