/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the events of an interstitial.
 */
package io.bidmachine.interstitial;

import io.bidmachine.FullScreenAd;

public interface InterstitialListener extends FullScreenAd.Listener<InterstitialAd> {
}
