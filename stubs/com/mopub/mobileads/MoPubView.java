/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the banner view. loadAd runs a waterfall served by MoPub's
 * marketplace adapter (see AdViewController) and answers onBannerLoaded or onBannerFailed; a click
 * on the view reports onBannerClicked.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrafen.waterfall.WaterfallData;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;

import java.util.Map;

/**
 * Loads with no request to MoPub's ad server and fills itself with a blank View, where the MoPub
 * SDK renders the served creative.
 */
public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {
        MATCH_VIEW(-1), HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250), HEIGHT_280(280);

        private final int sizeInt;

        MoPubAdSize(int sizeInt) {
            this.sizeInt = sizeInt;
        }

        public int toInt() { return sizeInt; }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private AdViewController adViewController = new AdViewController();
    private BannerAdListener bannerAdListener;
    private MoPubAdSize adSize = MoPubAdSize.MATCH_VIEW;
    private boolean autorefreshEnabled = true;

    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any tap on the view reports a click in this stub; in the MoPub SDK the click comes from
        // the creative.
        setOnClickListener(v -> {
            if (bannerAdListener != null) bannerAdListener.onBannerClicked(this);
        });
    }

    public AdViewController getAdViewController() { return adViewController; }

    public BannerAdListener getBannerAdListener() { return bannerAdListener; }

    public void setBannerAdListener(BannerAdListener listener) { bannerAdListener = listener; }

    public void setAdUnitId(String adUnitId) { if (adViewController != null) adViewController.setAdUnitId(adUnitId); }

    public String getAdUnitId() { return adViewController == null ? null : adViewController.getAdUnitId(); }

    public void setKeywords(String keywords) { if (adViewController != null) adViewController.setKeywords(keywords); }

    public String getKeywords() { return adViewController == null ? null : adViewController.getKeywords(); }

    public void setUserDataKeywords(String keywords) { if (adViewController != null) adViewController.setUserDataKeywords(keywords); }

    public String getUserDataKeywords() { return adViewController == null ? null : adViewController.getUserDataKeywords(); }

    public void setLocalExtras(Map<String, Object> localExtras) { if (adViewController != null) adViewController.setLocalExtras(localExtras); }

    public Map<String, Object> getLocalExtras() { return adViewController == null ? null : adViewController.getLocalExtras(); }

    public Location getLocation() { return adViewController == null ? null : adViewController.getLocation(); }

    public void setAdSize(MoPubAdSize size) { adSize = size; }

    public MoPubAdSize getAdSize() { return adSize; }

    public int getAdHeight() { return adSize.toInt() > 0 ? adSize.toInt() : 50; }

    public int getAdWidth() { return getAdHeight() >= 90 ? 728 : 320; }

    /**
     * Only stores the flag, so nothing here reloads the banner on a timer, unlike the MoPub SDK,
     * which reloads an autorefreshing banner periodically.
     */
    public void setAutorefreshEnabled(boolean enabled) { autorefreshEnabled = enabled; }

    public boolean getAutorefreshEnabled() { return autorefreshEnabled; }

    /** Puts the served creative in the view. */
    public void setAdContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadAd() {
        if (adViewController == null) return;
        adViewController.loadAd(MoPubInline.class.getName(), new AdViewController.LoadListener() {
            @Override
            public void onLoaded(AdResponse response) {
                setAdContentView(new View(getContext()));
                if (bannerAdListener != null) bannerAdListener.onBannerLoaded(MoPubView.this);
            }

            @Override
            public void onFailed(MoPubErrorCode errorCode) {
                if (bannerAdListener != null) bannerAdListener.onBannerFailed(MoPubView.this, errorCode);
            }
        });
    }

    public void forceRefresh() { loadAd(); }

    public AdResponse getAdResponse() { return adViewController == null ? null : adViewController.getAdResponse(); }

    public ImpressionData getImpressionData() { AdResponse r = getAdResponse(); return r == null ? null : r.getImpressionData(); }




    public WaterfallData getWaterfallData() { return adViewController == null ? null : adViewController.getWaterfallData(); }

    public void destroy() {
        bannerAdListener = null;
        removeAllViews();
        adViewController = null;
    }
}
