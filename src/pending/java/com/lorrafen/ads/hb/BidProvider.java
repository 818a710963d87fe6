/*
 * Combines header-bidding results from an Amazon manager and a BidMachine manager into one bid
 * string for an ad type. setConfig hands each manager its part of a PreBidConfig. getBid asks both
 * managers in turn and joins whatever they return.
 */
package com.lorrafen.ads.hb;

import android.content.Context;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdType;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.bid.config.PreBidConfig;
import com.lorrafen.ads.hb.amazon.AmazonHeaderBiddingManager;
import com.lorrafen.ads.hb.bidmachine.BidMachineHeaderBiddingManager;
import com.lorrafen.extensions.TextExtKt;

public class BidProvider {

    private final AmazonHeaderBiddingManager mAmazonHBManager;
    private final BidMachineHeaderBiddingManager mBidMachineHBManager;

    public BidProvider(Context context) {
        mAmazonHBManager = new AmazonHeaderBiddingManager(context);
        mBidMachineHBManager = new BidMachineHeaderBiddingManager(context);
    }

    /**
     * @return merged string of all get bid requests
     */
    public String getBid(AdType adType) {
        // When neither manager is enabled, neither is queried and the result is an empty string.
        if (!isEnabled()) {
            return "";
        }

        final StringBuilder finalBid = new StringBuilder();
        final String amazonBid = mAmazonHBManager.getBid(adType);
        if (TextExtKt.nonEmpty(amazonBid)) {
            finalBid.append(amazonBid);
        }

        final String bidMachineBid = mBidMachineHBManager.getBid(adType);
        if (TextExtKt.nonEmpty(bidMachineBid)) {
            // The comma is added only when an Amazon bid is already present. Bids "a" and "b" give
            // "a,b", while only "b" gives "b" with no leading comma.
            if (TextExtKt.nonEmpty(finalBid)) {
                finalBid.append(",");
            }
            finalBid.append(bidMachineBid);
        }
        AdLog.v(LogTag.SDK, "BidProvider HB. Final bid for %s = %s", adType, finalBid);
        return finalBid.toString();
    }

    /**
     * Each manager receives only its own sub-config and decides from it whether it is enabled.
     */
    public void setConfig(PreBidConfig config) {
        AdLog.v(LogTag.SDK, "BidProvider HB. config update");
        mAmazonHBManager.setConfig(config.getAmazonConfig());
        mBidMachineHBManager.setConfig(config.getBidMachineConfig());
    }

    private boolean isEnabled() {
        return mAmazonHBManager.isEnabled() || mBidMachineHBManager.isEnabled();
    }
}
