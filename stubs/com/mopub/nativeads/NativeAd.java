/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): a loaded native ad: its renderer draws it; preparing its view
 * reports the impression, a click on it the click.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final String adUnitId;
    private final AdResponse adResponse;
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer moPubAdRenderer;
    private MoPubNativeEventListener listener;
    private View preparedView;

    NativeAd(String adUnitId, AdResponse adResponse, BaseNativeAd baseNativeAd, MoPubAdRenderer moPubAdRenderer) {
        this.adUnitId = adUnitId;
        this.adResponse = adResponse;
        this.baseNativeAd = baseNativeAd;
        this.moPubAdRenderer = moPubAdRenderer;
        baseNativeAd.nativeEventListener = new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                // Each notice is passed on, so every prepare of the view reports another
                // impression and every tap another click; MoPub's NativeAd passes on only the
                // first impression and the first click of an ad.
                if (listener != null) listener.onImpression(preparedView);
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onClick(preparedView);
            }
        };
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) { this.listener = listener; }

    public MoPubAdRenderer getMoPubAdRenderer() { return moPubAdRenderer; }

    public BaseNativeAd getBaseNativeAd() { return baseNativeAd; }

    public String getAdUnitId() { return adUnitId; }

    public AdResponse getAdResponse() { return adResponse; }

    public ImpressionData getImpressionData() { return adResponse.getImpressionData(); }





    public View createAdView(Context context, ViewGroup parent) {
        return moPubAdRenderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        moPubAdRenderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(View view) {
        preparedView = view;
        baseNativeAd.prepare(view);
    }

    public void clear(View view) {
        baseNativeAd.clear(view);
        preparedView = null;
    }

    public void destroy() {
        listener = null;
        baseNativeAd.destroy();
    }
}
