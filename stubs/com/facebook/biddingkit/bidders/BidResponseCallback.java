/*
 * Stand-in for Facebook Bidding Kit (com.facebook.biddingkit), which Maven Central does not serve:
 * the answer to a bid request.
 */
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

public interface BidResponseCallback {
    void handleBidResponse(BidWithNotification bid);

    void handleBidResponseFailure(String errorCode);
}
