/*
 * Read-write counters of banner and interstitial impressions and clicks.
 */
package com.lorrafen.ads.settings

interface AdStatsSettings {

    var bannerImpressionCount: Int

    var bannerClickCount: Int

    var interstitialImpressionCount: Int

    var interstitialClickCount: Int
}
