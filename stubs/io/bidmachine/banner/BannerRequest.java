/*
 * Stand-in for the BidMachine SDK (io.bidmachine), which Maven Central does not serve: a banner request.
 */
package io.bidmachine.banner;

import io.bidmachine.AdRequest;
import io.bidmachine.AdsFormat;

public class BannerRequest extends AdRequest<BannerRequest> {
    private BannerSize size = BannerSize.Size_320x50;

    BannerRequest() {
        super(AdsFormat.Banner);
    }

    public BannerSize getSize() { return size; }

    public static class Builder extends AdRequest.Builder<Builder, BannerRequest> {
        public Builder() {
            super(new BannerRequest());
        }

        public Builder setSize(BannerSize size) {
            request.size = size;
            return this;
        }
    }
}
