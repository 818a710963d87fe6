/*
 * Adds extension functions that read details of an ad unit's ad response from the wrapper. Each
 * one gets the response through getAdResponse and reads one field from it. When there is no
 * response, the safe call makes each function return null.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.getAdNetwork
import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getEasyPublisherRevenue
import com.lorrafen.ads.networks.mopub.getLineItems
import com.mopub.network.ImpressionData

/**
 * The ImpressionData here is MoPub's com.mopub.network type, not the analytics ImpressionData that
 * MoPubRewarded takes.
 */
fun MoPubRewardedWrapper.getImpressionData(adUnit: String): ImpressionData? {
    return getAdResponse(adUnit)?.impressionData
}

fun MoPubRewardedWrapper.getAdNetwork(adUnit: String): AdNetwork? {
    return getAdResponse(adUnit)?.getAdNetwork()
}

fun MoPubRewardedWrapper.getEasyCreativeId(adUnit: String): String? {
    return getAdResponse(adUnit)?.getEasyCreativeId()
}

fun MoPubRewardedWrapper.getEasyPublisherRevenue(adUnit: String): Double? {
    return getAdResponse(adUnit)?.getEasyPublisherRevenue()
}

fun MoPubRewardedWrapper.getLineItems(adUnit: String): Map<String, String>? {
    return getAdResponse(adUnit)?.getLineItems()
}
