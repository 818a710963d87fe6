package com.lorrafen.ads.mediator.mopub.nativead

import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getLineItems
import com.lorrafen.ads.networks.mopub.getNetworkName
import com.mopub.nativeads.NativeAd

/**
 * @return Mopub core network name, obtains from [NativeAd].
 */
fun NativeAd.getNetworkName(): String? {
    // Null when the ad has no ad response; the provider asserts non-null on these values.
    return adResponse?.getNetworkName()
}

/**
 * @return Mopub core network easy creative Id, obtains from [NativeAd].
 */
fun NativeAd.getEasyCreativeId(): String? {
    return adResponse?.getEasyCreativeId()
}

/**
 * @return Mopub line items, obtains from [NativeAd].
 */
fun NativeAd.getLineItems(): Map<String, String>? {
    // Null when the ad has no ad response.
    return adResponse?.getLineItems();
}
