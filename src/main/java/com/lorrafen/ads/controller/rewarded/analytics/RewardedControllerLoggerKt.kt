/*
 * Event names and parameter keys for RewardedControllerLoggerImpl. Request success is sent as
 * "ad_rewarded_cached", and RewardedLoggerImpl reuses PLACEMENT and TIME_1S.
 */
package com.lorrafen.ads.controller.rewarded.analytics

internal const val EVENT_NAME_NEEDED = "ad_rewarded_needed"

internal const val EVENT_NAME_REQUEST = "ad_rewarded_request"

internal const val EVENT_NAME_REQUEST_FAILED = "ad_rewarded_failed"

internal const val EVENT_NAME_REQUEST_SUCCESS = "ad_rewarded_cached"

internal const val EVENT_NAME_LANVITEC_CACHED = "ad_rewarded_cached_lanvitec"

internal const val PLACEMENT = "placement"

internal const val TIME_1S = "time_1s"
