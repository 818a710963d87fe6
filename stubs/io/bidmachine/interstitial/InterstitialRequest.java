/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: an interstitial request.
 */
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;
import io.bidmachine.AdsFormat;

public class InterstitialRequest extends AdRequest<InterstitialRequest> {
    InterstitialRequest() {
        super(AdsFormat.Interstitial);
    }

    public static class Builder extends AdRequest.Builder<Builder, InterstitialRequest> {
        public Builder() {
            super(new InterstitialRequest());
        }
    }
}
