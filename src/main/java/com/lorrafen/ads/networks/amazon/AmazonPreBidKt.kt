/*
 * Holds a file-private log tag that only code in this file can use.
 */
@file:JvmName("AmazonPreBidKt")

package com.lorrafen.ads.networks.amazon

private const val TAG = "[AmazonPreBid]"
