/*
 * Stand-in for Facebook Bidding Kit (com.facebook.biddingkit), which Maven Central does not serve:
 * a bid, which is told whether it won.
 */
package com.facebook.biddingkit.gen;

public interface BidWithNotification {
    String getPlacementId();

    String getPayload();

    /** Price in cents. */
    double getPrice();

    String getCurrency();

    void notifyWin();

    void notifyLoss();
}
