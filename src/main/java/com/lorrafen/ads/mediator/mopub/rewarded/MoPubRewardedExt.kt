/*
 * Extension functions that look up the MoPub ad response stored for a rewarded ad unit and read
 * its impression data, network name, creative id or line items. Each returns null when no response
 * exists for the unit.
 */
package com.lorrafen.ads.mediator.mopub.rewarded

import com.lorrafen.ads.networks.mopub.MoPubRewardedWrapper
import com.lorrafen.ads.networks.mopub.getEasyCreativeId
import com.lorrafen.ads.networks.mopub.getLineItems
import com.lorrafen.ads.networks.mopub.getNetworkName
import com.mopub.network.ImpressionData

internal fun MoPubRewardedWrapper.getImpressionData(adUnit: String): ImpressionData? =
        getAdResponse(adUnit)?.impressionData

internal fun MoPubRewardedWrapper.getNetworkName(adUnit: String): String? =
        getAdResponse(adUnit)?.getNetworkName()

internal fun MoPubRewardedWrapper.getEasyCreativeId(adUnit: String): String? =
        getAdResponse(adUnit)?.getEasyCreativeId()

internal fun MoPubRewardedWrapper.getLineItems(adUnit: String): Map<String, String>? =
        getAdResponse(adUnit)?.getLineItems()
