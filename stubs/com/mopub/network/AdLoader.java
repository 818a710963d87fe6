/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the loader of ad server responses. This app's build of the SDK
 * lets one proxy listener hear every response and error; the stand-in's ad view controllers
 * report each load to it.
 */
package com.mopub.network;

import com.mopub.volley.VolleyError;

public final class AdLoader {
    public interface Listener {
        void onErrorResponse(VolleyError volleyError);

        void onSuccess(AdResponse response);
    }

    private static volatile Listener proxyListener;

    private AdLoader() {}

    public static void setProxyListener(Listener listener) { proxyListener = listener; }

    public static void deliverResponse(AdResponse response) {
        Listener l = proxyListener;
        if (l != null) l.onSuccess(response);
    }

    public static void deliverError(VolleyError error) {
        Listener l = proxyListener;
        if (l != null) l.onErrorResponse(error);
    }
}
