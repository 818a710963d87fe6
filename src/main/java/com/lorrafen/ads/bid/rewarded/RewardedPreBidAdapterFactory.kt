/*
 * Builds the list of rewarded-ad pre-bid adapters. Each injected network bid provider is wrapped
 * in its matching adapter, and the result is exposed through the BidAdapterFactory contract.
 */
package com.lorrafen.ads.bid.rewarded

import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.provider.BaseBidAdapter
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.networks.amazon.prebid.rewarded.AmazonRewardedAdapter
import com.lorrafen.ads.networks.amazon.prebid.rewarded.AmazonRewardedBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.rewarded.BidMachineRewardedAdapter
import com.lorrafen.ads.networks.bidmachine.prebid.rewarded.BidMachineRewardedBidProvider
import com.lorrafen.ads.networks.facebook.prebid.rewarded.FacebookRewardedAdapter
import com.lorrafen.ads.networks.facebook.prebid.rewarded.FacebookRewardedBidProvider

/**
 * The providers are plain constructor parameters, not stored properties. They are used only to
 * build the adapters below.
 */
internal class RewardedPreBidAdapterFactory(
    amazonBidProvider: AmazonRewardedBidProvider,
    bidMachineBidProvider: BidMachineRewardedBidProvider,
    facebookBidProvider: FacebookRewardedBidProvider
) : BidAdapterFactory {

    /**
     * The list is built once, when the factory is created, so every read returns the same three
     * adapter instances in Amazon, BidMachine, Facebook order. Typing the elements as
     * BaseBidAdapter<*> makes each entry a base adapter. Because a read-only List is covariant,
     * the list can still be exposed as List<BidAdapterApi>.
     */
    override val adapters: List<BidAdapterApi> = listOf<BaseBidAdapter<*>>(
        AmazonRewardedAdapter(amazonBidProvider),
        BidMachineRewardedAdapter(bidMachineBidProvider),
        FacebookRewardedAdapter(facebookBidProvider)
    )
}
