/*
 * File-private constants: an expiry window of 600000 milliseconds and a fixed impression id
 * string.
 */
package com.lorrafen.ads.bid

private const val EXPIRE_MILLIS = 10 * 60 * 1000L // 10 min
private const val IMPRESSION_ID = "prebid_v1"
