/*
 * Defines a refresh rate entry whose show time in milliseconds can depend on the ad network, which
 * may be null.
 */
package com.lorrafen.ads.controller.banner.config

import com.lorrafen.ads.AdNetwork

interface BannerRefreshRate {
    val switchBarrier: Int
    val precacheTimeLoadMillis: Long

    fun getTimeShowMillis(network: AdNetwork?): Long
}
