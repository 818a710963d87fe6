/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the Facebook adapter's renderer. It draws the native ads of
 * Facebook's adapter, which this stand-in never serves, so it supports none.
 */
package com.mopub.nativeads;

public class FacebookAdRenderer extends MoPubStaticNativeAdRenderer {
    public FacebookAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }

    public static class FacebookViewBinder extends ViewBinder {
        FacebookViewBinder(ViewBinder.Builder b) {
            super(b);
        }

        public static class Builder extends ViewBinder.Builder {
            public Builder(int layoutId) {
                super(layoutId);
            }
        }
    }
}
