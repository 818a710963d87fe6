/*
 * Event names for prebid analytics, sent by their enum constant name.
 */
package com.lorrafen.ads.bid.analytics

internal enum class PreBidEvents {
    ad_attempt_prebid
}
