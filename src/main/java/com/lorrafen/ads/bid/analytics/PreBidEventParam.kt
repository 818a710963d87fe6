/*
 * Keys of the parameters on the prebid attempt analytics event.
 */
package com.lorrafen.ads.bid.analytics

internal enum class PreBidEventParam {
    ad_type,
    impression_id,
    auction
}
