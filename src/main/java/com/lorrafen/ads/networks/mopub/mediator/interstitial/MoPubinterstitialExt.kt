/*
 * Exposes fields of an interstitial's controller and its current ad response as nullable extension
 * properties. Callers read them in one expression and get null whenever the controller or response
 * is missing. Every getter reads the SDK objects again on each access.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.mopub.adNetwork
import com.lorrafen.ads.networks.mopub.easyCreativeId
import com.lorrafen.ads.networks.mopub.easyPublisherRevenue
import com.lorrafen.ads.networks.mopub.lineItems
import com.lorrafen.waterfall.WaterfallData
import com.mopub.network.ImpressionData

val com.mopub.mobileads.MoPubInterstitial.impressionData: ImpressionData?
    get() = adViewController?.adResponse?.impressionData

val com.mopub.mobileads.MoPubInterstitial.adNetwork: AdNetwork?
    get() = adViewController?.adResponse?.adNetwork

val com.mopub.mobileads.MoPubInterstitial.easyCreativeId: String?
    get() = adViewController?.adResponse?.easyCreativeId

val com.mopub.mobileads.MoPubInterstitial.easyPublisherRevenue: Double?
    get() = adViewController?.adResponse?.easyPublisherRevenue

val com.mopub.mobileads.MoPubInterstitial.lineItems: Map<String, String>?
    get() = adViewController?.adResponse?.lineItems

/**
 * Unlike the others, this is read from the controller itself rather than from its ad response.
 */
val com.mopub.mobileads.MoPubInterstitial.waterfallData: WaterfallData?
    get() = adViewController?.waterfallData
