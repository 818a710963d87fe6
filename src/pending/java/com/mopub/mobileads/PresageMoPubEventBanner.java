/*
 * Adapts an Ogury banner view to MoPub's BaseAd flow. Once checkAndInitializeSdk has started
 * Presage with the asset key, load picks a fixed Ogury size from MoPub's requested width and
 * height. It then sets the ad unit ID on a banner view and loads it, and that view is returned as
 * the ad view. Banner callbacks are forwarded to MoPub's listeners, and onInvalidate destroys the
 * view.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.OguryMediationUtils;
import com.ogury.ed.OguryBannerAdSize;
import com.ogury.ed.OguryBannerAdView;
import com.ogury.ed.OguryBannerCallback;

import io.presage.Presage;

public class PresageMoPubEventBanner extends BaseAd {

    private OguryBannerAdView oguryBannerAdView;

    /**
     * Tries the 320x50 banner first and then the 300x250 one, returning null when neither fits,
     * which load reports as no fill. For example, a 320x60 slot gives 320x50. A 320x100 slot gives
     * null: it is too tall for 320x50 (100 is not below 75) and too short for 300x250.
     */
    private OguryBannerAdSize getBannerAdSize(int width, int height){
        if(canIncludeSize(OguryBannerAdSize.SMALL_BANNER_320x50, width, height))
            return OguryBannerAdSize.SMALL_BANNER_320x50;
        else if(canIncludeSize(OguryBannerAdSize.MPU_300x250, width, height))
            return OguryBannerAdSize.MPU_300x250;
        else
            return null;
    }

    private boolean canIncludeSize(OguryBannerAdSize size, int width, int height){
        // A size fits when the slot is at least as wide and as tall as the size, and shorter than
        // 1.5 times its height. There is no upper limit on width. For example, a 300x300 slot fits
        // 300x250, since 250 ≤ 300 < 375.
        return height >= size.getHeight() && width >= size.getWidth() && height < 1.5f * size.getHeight();
    }

    @Override
    protected void onInvalidate() {
        // The null check matters because load can return before it creates the view.
        if(oguryBannerAdView != null) {
            oguryBannerAdView.destroy();
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception {
        OguryMediationUtils.setMediationSettings(launcherActivity.getApplicationContext());
        // Returns true only when a non-empty asset key was found and Presage was started.
        String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        if(!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, launcherActivity.getApplicationContext());
            return true;
        }

        return false;
    }

    @Override
    protected View getAdView() {
        return oguryBannerAdView;
    }

    @Override
    protected void load(Context context, AdData adData) throws Exception {

        // Empty extras and a missing ad unit ID both end the load with a no-fill failure.
        if (adData.getExtras().isEmpty()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());
        if(TextUtils.isEmpty(adUnitId)){
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // The view is created and given its callback before the size check. If no size fits, an
        // unloaded view is left behind for getAdView and onInvalidate.
        oguryBannerAdView = new OguryBannerAdView(context, (AttributeSet) null);
        oguryBannerAdView.setCallback(oguryBannerCallback);

        if (adData.getExtras().isEmpty()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        OguryBannerAdSize size = getBannerAdSize(adData.getAdWidth(), adData.getAdHeight());
        if(size == null){
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // Size and ad unit are applied to the view before loadAd starts the request.
        oguryBannerAdView.setAdSize(size);
        oguryBannerAdView.setAdUnit(adUnitId);
        oguryBannerAdView.loadAd();
    }

    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Load outcomes go to mLoadListener, while display and click go to mInteractionListener.
     * Errors are always reported as load failures after ErrorHandler maps the code.
     */
    private OguryBannerCallback oguryBannerCallback = new OguryBannerCallback() {
        @Override
        public void onAdNotAvailable() {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onAdAvailable() {

        }

        @Override
        public void onAdLoaded() {
            mLoadListener.onAdLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onAdDisplayed() {
            // Only an impression is reported on display. This adapter never turns automatic
            // tracking off.
            mInteractionListener.onAdImpression();
        }

        @Override
        public void onAdError(int i) {
            mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(i));
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdClicked() {
            mInteractionListener.onAdClicked();
        }
    };
}
