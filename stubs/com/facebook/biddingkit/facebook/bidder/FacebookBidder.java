/*
 * Stand-in for Facebook Bidding Kit (com.facebook.biddingkit), which Maven Central does not serve:
 * the Audience Network bidder. With no server, a request with an app id, placement
 * and bidder token is answered on the main thread with a bid of 1 cent for the placement; a
 * request missing one of them fails with "invalid_request". A bid records whether it won.
 */
package com.facebook.biddingkit.facebook.bidder;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.UUID;

public final class FacebookBidder {
    private final Builder builder;

    private FacebookBidder(Builder builder) {
        this.builder = builder;
    }

    public void retrieveBidWithNotificationCompleted(BidResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isEmpty(builder.appId) || isEmpty(builder.placementId) || isEmpty(builder.bidderToken)) {
                callback.handleBidResponseFailure("invalid_request");
            } else {
                callback.handleBidResponse(new Bid(builder.placementId));
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static final class Builder {
        final String appId;
        final String placementId;
        final FacebookAdBidFormat format;
        final String bidderToken;
        boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
            this.bidderToken = bidderToken;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public FacebookBidder buildWithNotifier() {
            return new FacebookBidder(this);
        }
    }

    private static final class Bid implements BidWithNotification {
        private final String placementId;
        private final String payload = UUID.randomUUID().toString();
        private Boolean won;

        Bid(String placementId) {
            this.placementId = placementId;
        }

        @Override public String getPlacementId() { return placementId; }

        @Override public String getPayload() { return payload; }

        @Override public double getPrice() { return 1.0; }

        @Override public String getCurrency() { return "USD"; }

        @Override public void notifyWin() { won = true; }

        @Override public void notifyLoss() { won = false; }
    }
}
