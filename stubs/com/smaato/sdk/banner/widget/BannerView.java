// Stand-in for the Smaato SDK's banner view (not in the tree): a load answers loaded through the
// listener once the SDK is initialized, the impression is reported when the loaded view is first
// attached to a window, and a click on the view is reported as an ad click.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.SmaatoSdk;

public class BannerView extends FrameLayout {

    public interface EventListener {
        void onAdLoaded(BannerView view);

        void onAdFailedToLoad(BannerView view, BannerError error);

        void onAdImpression(BannerView view);

        void onAdClicked(BannerView view);

        void onAdTTLExpired(BannerView view);
    }

    private EventListener eventListener;
    private String creativeId;
    private boolean loaded;
    private boolean impressionReported;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && eventListener != null) {
                eventListener.onAdClicked(this);
            }
        });
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void loadAd(String adSpaceId, BannerAdSize size) {
        if (SmaatoSdk.getPublisherId() == null || adSpaceId == null || adSpaceId.isEmpty()) {
            if (eventListener != null) {
                eventListener.onAdFailedToLoad(this, SmaatoSdk.getPublisherId() == null ? BannerError.INTERNAL_ERROR : BannerError.INVALID_REQUEST);
            }
            return;
        }
        creativeId = adSpaceId + "-" + size.width + "x" + size.height;
        loaded = true;
        impressionReported = false;
        if (eventListener != null) {
            eventListener.onAdLoaded(this);
        }
        if (isAttachedToWindow()) {
            reportImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressionReported && eventListener != null) {
            impressionReported = true;
            eventListener.onAdImpression(this);
        }
    }

    public void destroy() {
        loaded = false;
        eventListener = null;
        removeAllViews();
    }
}
