/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: the events of a banner.
 */
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

public interface BannerListener {
    void onAdLoaded(BannerView ad);

    void onAdLoadFailed(BannerView ad, BMError error);

    void onAdShown(BannerView ad);

    void onAdImpression(BannerView ad);

    void onAdClicked(BannerView ad);

    void onAdExpired(BannerView ad);
}
