package com.lorrafen.rate.analytics

/**
 * Names of the rate dialog's analytics events.
 */
@Suppress("EnumEntryName")
internal enum class RateEvent {
    rate_popup_shown,
    rate_popup_shown_rate,
    rate_popup_shown_later
}

/**
 * Parameters of the rate dialog's analytics events.
 */
@Suppress("EnumEntryName")
internal enum class RateEventParam {
    count,
    id,
    viewCount
}
