/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the Google adapter's configuration, which carries the
 * non-personalised-ads flag to every Google request.
 */
package com.mopub.mobileads;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class GooglePlayServicesAdapterConfiguration {
    private static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private static Bundle npaBundle = new Bundle();

    public static void setNpaBundle(String npaValue) {
        Bundle bundle = new Bundle();
        bundle.putString("npa", npaValue);
        npaBundle = bundle;
    }

    public static Bundle getNpaBundle() { return npaBundle; }

    /** Adds the flag to the request when one was set. */
    public static AdRequest.Builder forwardNpaIfSet(AdRequest.Builder builder) {
        if (npaBundle != null && !npaBundle.isEmpty()) {
            builder.addNetworkExtrasBundle(GooglePlayServicesAdapterConfiguration.class, npaBundle);
        }
        return builder;
    }
}
