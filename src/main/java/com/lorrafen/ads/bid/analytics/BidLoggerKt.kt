/*
 * Event name and parameter keys for the prebid attempt analytics event; changing a value changes
 * what the analytics consumer receives.
 */
package com.lorrafen.ads.bid.analytics

internal const val EVENT_NAME_AD_ATTEMPT_PREBID_V1: String =
    "ad_attempt_prebid_v1"

internal const val AD_TYPE = "ad_type"
internal const val START = "start"
internal const val ADGROUP_NAME = "adgroup_name_prebid"
internal const val ADUNIT_NAME = "adunit_name"
internal const val DELTA = "delta"
internal const val CPM = "cpm"
internal const val ISSUE = "issue"
