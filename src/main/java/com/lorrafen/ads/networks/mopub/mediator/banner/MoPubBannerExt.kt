package com.lorrafen.ads.networks.mopub.mediator.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.mopub.getAdNetwork
import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getEasyPublisherRevenue
import com.lorrafen.ads.networks.mopub.getLineItems
import com.lorrafen.waterfall.WaterfallData
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData

/**
 * Gets [ImpressionData] for this MoPubView, if present.
 */
internal val MoPubView.impressionData: ImpressionData?
    get() = adResponse?.impressionData

/**
 * Gets [AdNetwork], that provided this View, if present.
 */
internal val MoPubView.adNetwork: AdNetwork?
    get() = adResponse?.getAdNetwork()

/**
 * Gets CreativeId for this MoPubView, if present.
 */
internal val MoPubView.easyCreativeId: String?
    get() = adResponse?.getEasyCreativeId()

/**
 * Gets PublisherRevenue for this MoPubView, if present.
 */
internal val MoPubView.easyPublisherRevenue: Double?
    get() = adResponse?.getEasyPublisherRevenue()

/**
 * Gets LineItems for this MoPubView, if present.
 */
internal val MoPubView.lineItems: Map<String, String>?
    get() = adResponse?.getLineItems()

/**
 * Gets [WaterfallData] for this MoPubView, if present.
 */
internal val MoPubView.waterfallData: WaterfallData?
    get() = adViewController?.waterfallData
