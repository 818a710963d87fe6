/*
 * Enumerates rewarded-ad event names, covering request, caching, view failure, impression, click,
 * finish, expiry and failure.
 */
package com.lorrafen.ads.rewarded;

public enum RewardedEvent {
    ad_rewarded_request,
    ad_rewarded_cached,
    ad_rewarded_needed_viewFailed,
    ad_rewarded_impression,
    ad_rewarded_click,
    ad_rewarded_finished,
    ad_rewarded_expired,
    ad_rewarded_failed
}
