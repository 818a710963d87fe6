package com.lorrafen.ads

/**
 * Parts of the ads SDK that [AdLog] names in front of each message.
 */
enum class LogTag {
    SDK,
    EVENTS,
    BANNER,
    INTER,
    REWARDED,
    SAFETY
}
