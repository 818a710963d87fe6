package com.lorrafen.ads.analytics.session

/** Reason to call ad_app_closed event. */
enum class AppCloseReason {
    /** Foreground activity is finishing when the app is closed (e.g. back button). */
    BACK,

    /** App goes to background while the foreground activity is not finishing. */
    BACKGROUND
}
