/*
 * Builds the bid adapter lists for each ad format once, at construction. Banner asks both Amazon
 * and BidMachine; interstitial and rewarded ask only BidMachine.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.bid.provider.amazon.AmazonBannerAdapter
import com.lorrafen.ads.bid.provider.amazon.AmazonBidProvider
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineBannerAdapter
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineBidProvider
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineInterAdapter
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineRewardedAdapter

internal class PreBidAdapterFactory(
    amazonBidProvider: AmazonBidProvider,
    bmBidProvider: BidMachineBidProvider
) {

    /**
     * The same BidMachine provider instance is shared by all three lists. The lists are reused on
     * every auction, not rebuilt.
     */
    val bannerBidAdapters: List<BidAdapterApi> =
        listOf(
            AmazonBannerAdapter(amazonBidProvider),
            BidMachineBannerAdapter(bmBidProvider)
        )

    val interBidAdapters: List<BidAdapterApi> =
        listOf(
            BidMachineInterAdapter(bmBidProvider)
        )

    val rewardedBidAdapters: List<BidAdapterApi> =
        listOf(
            BidMachineRewardedAdapter(bmBidProvider)
        )

}
