/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: a banner listener that does nothing by default.
 */
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

public class SimpleBannerListener implements BannerListener {
    @Override public void onAdLoaded(BannerView ad) {}

    @Override public void onAdLoadFailed(BannerView ad, BMError error) {}

    @Override public void onAdShown(BannerView ad) {}

    @Override public void onAdImpression(BannerView ad) {}

    @Override public void onAdClicked(BannerView ad) {}

    @Override public void onAdExpired(BannerView ad) {}
}
