/*
 * Null-safe readers that pull response metadata and waterfall data off a MoPub SDK interstitial
 * for the provider.
 */
@file:JvmName("MoPubinterstitialExtKt")

package com.lorrafen.ads.mediator.mopub.interstitial

import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getLineItems
import com.lorrafen.ads.networks.mopub.getNetworkName
import com.lorrafen.waterfall.WaterfallData
import com.mopub.mobileads.MoPubInterstitial as MoPubSdkInterstitial
import com.mopub.network.ImpressionData

/**
 * These response readers return null when the view has no ad response, and the provider fails a
 * load if network name, impression data or line items come back null.
 */
internal fun MoPubSdkInterstitial.getImpressionData(): ImpressionData? {
    return view.adResponse?.impressionData
}

internal fun MoPubSdkInterstitial.getNetworkName(): String? {
    return view.adResponse?.getNetworkName()
}

internal fun MoPubSdkInterstitial.getEasyCreativeId(): String? {
    return view.adResponse?.getEasyCreativeId()
}

internal fun MoPubSdkInterstitial.getLineItems(): Map<String, String>? {
    return view.adResponse?.getLineItems()
}

/**
 * Returns null when the view has no controller or no waterfall, and the provider then only logs a
 * warning.
 */
internal fun MoPubSdkInterstitial.getWaterfallData(): WaterfallData? {
    return view.adViewController?.waterfallData
}
