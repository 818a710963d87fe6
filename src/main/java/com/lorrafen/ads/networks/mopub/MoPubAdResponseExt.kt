package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.AdNetwork
import com.mopub.network.AdResponse

/*
 * What the ads code reads from a MoPub response, in the property form the mediator code uses and
 * the function form the controllers use.
 */

/**
 * The ad network behind the adapter that served the response.
 */
val AdResponse.adNetwork: AdNetwork
    get() = MoPubAdNetworkMapper.getAdNetwork(customEventClassName)

/**
 * The network's own creative id where the adapter reported one, else MoPub's.
 */
val AdResponse.easyCreativeId: String?
    get() = nwkCreativeId ?: dspCreativeId

val AdResponse.easyPublisherRevenue: Double?
    get() = impressionData?.publisherRevenue

val AdResponse.lineItems: Map<String, String>
    get() = serverExtras

val AdResponse.networkName: String
    get() = adNetwork.toString()

@JvmName("adNetworkOf")
fun AdResponse.getAdNetwork(): AdNetwork = adNetwork

@JvmName("easyCreativeIdOf")
fun AdResponse.getEasyCreativeId(): String? = easyCreativeId

@JvmName("easyPublisherRevenueOf")
fun AdResponse.getEasyPublisherRevenue(): Double? = easyPublisherRevenue

@JvmName("lineItemsOf")
fun AdResponse.getLineItems(): Map<String, String> = lineItems

@JvmName("networkNameOf")
fun AdResponse.getNetworkName(): String = networkName
