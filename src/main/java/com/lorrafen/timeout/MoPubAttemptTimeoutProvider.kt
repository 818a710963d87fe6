/*
 * Supplies millisecond attempt timeouts, with one value for each ad format property.
 */
package com.lorrafen.timeout

interface MoPubAttemptTimeoutProvider {
    val interAttemptTimeoutMillis: Long
    val nativeAdAttemptTimeoutMillis: Long
    val rewardedAttemptTimeoutMillis: Long
    val bannerAttemptTimeoutMillis: Long
}
