/*
 * Enumerates the parameter keys set on ad analytics events through Event.Builder.set, such as
 * type, screen, time or threshold values.
 */
package com.lorrafen.ads.analytics;

/**
 * All parameters that are used for ad events
 */
public enum EventParam {
    orientation,
    count,
    networkName,
    placement,
    time_01s,
    time_1s,
    time_request_1s,
    reason,
    mode,
    place,
    screen,
    type,
    connection,
    creativeId,
    n,
    issue,
    per_user,
    per_session,
    clickTrackingUrl,
    personalized_ads,
    device,
    impression_id,
    ad_type,
    waterfall
}
