/*
 * Builds the interstitial pre-bid adapters by wrapping each network's interstitial bid provider in
 * its matching adapter. The list is created once, at construction, so every read of adapters
 * returns the same three instances, in Amazon, BidMachine, Facebook order.
 */
package com.lorrafen.ads.bid.interstitial

import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.networks.amazon.prebid.interstitial.AmazonInterAdapter
import com.lorrafen.ads.networks.amazon.prebid.interstitial.AmazonInterstitialBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.interstitial.BidMachineInterAdapter
import com.lorrafen.ads.networks.bidmachine.prebid.interstitial.BidMachineInterstitialBidProvider
import com.lorrafen.ads.networks.facebook.prebid.interstitial.FacebookInterAdapter
import com.lorrafen.ads.networks.facebook.prebid.interstitial.FacebookInterstitialBidProvider

internal class InterstitialPreBidAdapterFactory(
    amazonBidProvider: AmazonInterstitialBidProvider,
    bidMachineBidProvider: BidMachineInterstitialBidProvider,
    facebookBidProvider: FacebookInterstitialBidProvider
) : BidAdapterFactory {

    /**
     * Built eagerly; the providers are only handed to the adapters and are not kept as fields
     * here.
     */
    override val adapters: List<BidAdapterApi> = listOf(
        AmazonInterAdapter(amazonBidProvider),
        BidMachineInterAdapter(bidMachineBidProvider),
        FacebookInterAdapter(facebookBidProvider)
    )

}
