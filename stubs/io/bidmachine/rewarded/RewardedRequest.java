/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: a rewarded request.
 */
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;
import io.bidmachine.AdsFormat;

public class RewardedRequest extends AdRequest<RewardedRequest> {
    RewardedRequest() {
        super(AdsFormat.Rewarded);
    }

    public static class Builder extends AdRequest.Builder<Builder, RewardedRequest> {
        public Builder() {
            super(new RewardedRequest());
        }
    }
}
