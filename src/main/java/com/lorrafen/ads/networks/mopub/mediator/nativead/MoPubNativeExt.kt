package com.lorrafen.ads.networks.mopub.mediator.nativead

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.mopub.adNetwork
import com.lorrafen.ads.networks.mopub.easyCreativeId
import com.lorrafen.ads.networks.mopub.easyPublisherRevenue
import com.lorrafen.ads.networks.mopub.lineItems
import com.mopub.nativeads.NativeAd

// region NativeAd class [com.mopub.nativeads.NativeAd]

/**
 * Current [NativeAd] [AdNetwork].
 */
internal val NativeAd.adNetwork: AdNetwork?
    get() = adResponse?.adNetwork

/**
 * Current [NativeAd] LorraFen CreativeId.
 */
internal val NativeAd.easyCreativeId: String?
    get() = adResponse?.easyCreativeId

/**
 * Current [NativeAd] publisher revenue.
 */
internal val NativeAd.easyPublisherRevenue: Double?
    get() = adResponse?.easyPublisherRevenue

/**
 * Current [NativeAd] line items map.
 */
internal val NativeAd.lineItems: Map<String, String>?
    get() = adResponse?.lineItems

//endregion
