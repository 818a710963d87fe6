/*
 * Declares a file-private log tag, with the JVM facade class named MoPubMediatorKt.
 */
@file:JvmName("MoPubMediatorKt")

package com.lorrafen.ads.networks.mopub

private const val TAG = "[MoPubMediator]"
