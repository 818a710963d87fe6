/*
 * Event names for RewardedLoggerImpl's show-stage events plus the time_request_1s key. PLACEMENT
 * and TIME_1S come from the controller constants in this package.
 */
package com.lorrafen.ads.controller.rewarded.analytics

internal const val EVENT_NAME_EXPIRED = "ad_rewarded_expired"

internal const val EVENT_NAME_PLAYBACK_ERROR = "ad_rewarded_viewFailed"

internal const val EVENT_NAME_IMPRESSION = "ad_rewarded_impression"

internal const val EVENT_NAME_CLICKED = "ad_rewarded_click"

internal const val EVENT_NAME_COMPLETED = "ad_rewarded_finished"

internal const val EVENT_NAME_CLOSED = "ad_rewarded_closed"

internal const val TIME_REQUEST_1S = "time_request_1s"
