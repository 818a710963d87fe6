/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the Google adapter's renderer. It draws the native ads of
 * Google's adapter, which this stand-in never serves, so it supports none.
 */
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubStaticNativeAdRenderer {
    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}
