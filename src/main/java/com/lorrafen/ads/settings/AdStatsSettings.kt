package com.lorrafen.ads.settings

/**
 * Each counter reads 0 until set. The setters overwrite the stored value and do not add to it.
 */
interface AdStatsSettings {

    fun getBannerImpressionCount(): Int
    fun setBannerImpressionCount(count: Int)

    fun getBannerClickCount(): Int
    fun setBannerClickCount(count: Int)

    fun getInterstitialImpressionCount(): Int
    fun setInterstitialImpressionCount(count: Int)

    fun getInterstitialClickCount(): Int
    fun setInterstitialClickCount(count: Int)
}
