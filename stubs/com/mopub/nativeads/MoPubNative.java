/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): a native ad request. makeRequest runs a waterfall served by
 * MoPub's marketplace adapter with a static ad (see AdViewController) and answers onNativeLoad
 * with the ad and the first registered renderer that supports it; with no such renderer, or when
 * the request can't be served, onNativeFail.
 */
package com.mopub.nativeads;

import android.content.Context;

import com.lorrafen.waterfall.WaterfallData;
import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.AdResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private AdViewController adViewController = new AdViewController();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        adViewController.setAdUnitId(adUnitId);
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) { renderers.add(renderer); }

    public void setLocalExtras(Map<String, Object> localExtras) { if (adViewController != null) adViewController.setLocalExtras(localExtras); }

    public WaterfallData getWaterfallData() { return adViewController == null ? null : adViewController.getWaterfallData(); }

    public AdViewController getAdViewController() { return adViewController; }

    public void makeRequest() { makeRequest(null); }

    public void makeRequest(RequestParameters requestParameters) {
        if (adViewController == null) return;
        if (requestParameters != null) adViewController.setKeywords(requestParameters.getKeywords());
        adViewController.loadAd(MoPubCustomEventNative.class.getName(), new AdViewController.LoadListener() {
            @Override
            public void onLoaded(AdResponse response) {
                if (listener == null) return;
                StaticNativeAd ad = new StaticNativeAd("Stand-in ad", "An ad served on this machine.", "Open");
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(ad)) {
                        listener.onNativeLoad(new NativeAd(adUnitId, response, ad, renderer));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (listener == null) return;
                listener.onNativeFail(errorCode == MoPubErrorCode.SDK_NOT_INITIALIZED
                        ? NativeErrorCode.SDK_NOT_INITIALIZED : NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
        adViewController = null;
    }
}
