/*
 * Adds read-only MoPubView properties. Impression, network, creative and line-item details come
 * from the view's current ad response, and waterfall data comes from its ad view controller. Each
 * getter returns null when its source is null, so callers must handle a view with no loaded ad.
 */
package com.lorrafen.ads.mediator.mopub.banner

import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getLineItems
import com.lorrafen.ads.networks.mopub.getNetworkName
import com.lorrafen.waterfall.WaterfallData
import com.mopub.mobileads.MoPubView
import com.mopub.network.ImpressionData

internal val MoPubView.impressionData: ImpressionData?
    get() {
        return adResponse?.impressionData
    }

internal val MoPubView.networkName: String?
    get() {
        return adResponse?.let {
            it.getNetworkName()
        }
    }

internal val MoPubView.easyCreativeId: String?
    get() {
        return adResponse?.let {
            it.getEasyCreativeId()
        }
    }

internal val MoPubView.lineItems: Map<String, String>?
    get() {
        return adResponse?.let {
            it.getLineItems()
        }
    }

internal val MoPubView.waterfallData: WaterfallData?
    get() {
        return adViewController?.waterfallData
    }
