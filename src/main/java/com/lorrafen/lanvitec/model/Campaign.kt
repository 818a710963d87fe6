package com.lorrafen.lanvitec.model

/**
 * A cross-promo campaign: shown from session [start] every [interval] sessions, at most [count]
 * times, for the app [appPackageName].
 */
interface Campaign {
    val start: Int
    val id: String
    val interval: Int
    val count: Int
    val appPackageName: String
    val clickUrl: String
    val impressionUrl: String
    val isRewarded: Boolean
    val closeTimerSeconds: Long
}

/**
 * A campaign whose page is cached on the device before it is shown.
 */
interface CacheableCampaign : Campaign {
    val urlToCache: String
}
