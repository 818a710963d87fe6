/*
 * Adapts an Ogury thumbnail ad to MoPub's BaseAd banner flow. checkAndInitializeSdk starts Presage
 * with the asset key. load then reads size, margin, gravity and activity/fragment filter options
 * from the ad extras, builds the thumbnail ad and a zero-size placeholder view, and starts the
 * load. The placeholder is what getAdView returns, and the thumbnail is shown only when the
 * placeholder's attach callback fires; that callback uses the saved config to pick a show
 * overload. SDK callbacks are forwarded to MoPub's load and interaction listeners, and
 * onInvalidate clears both references.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.utils.ConfigurationUtils;
import com.mopub.mobileads.utils.ConversionUtils;
import com.mopub.mobileads.utils.OguryDummyBannerView;
import com.mopub.mobileads.utils.OguryMediationUtils;
import com.mopub.mobileads.utils.OguryThumbnailConfig;
import com.mopub.mobileads.utils.ViewAttachedCustomCallback;
import com.ogury.ed.OguryAdClickCallback;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdCallback;
import com.ogury.ed.OguryThumbnailGravity;

import io.presage.Presage;
import io.presage.common.AdConfig;

public class OguryThumbnailAdCustomEventBanner extends BaseAd {

    /**
     * A new instance is created on each load call and is set to null by onInvalidate. The attach
     * callback checks for null before it shows anything.
     */
    private OguryThumbnailAd oguryThumbnailAd;

    /**
     * Placeholder handed to MoPub as the banner view. Its attach event is what triggers showing
     * the thumbnail.
     */
    private OguryDummyBannerView dummyView;

    /**
     * The callback keeps the Activity context and the config from load. It reads oguryThumbnailAd
     * only when it fires, so a later load or invalidate changes what it shows, or stops it from
     * showing.
     */
    private ViewAttachedCustomCallback createViewAttachedCallback(final Context context, final OguryThumbnailConfig thumbnailConfig){

        return new ViewAttachedCustomCallback(){
            public void onViewAttached(){

                if(oguryThumbnailAd != null) {
                    // A non-empty gravity takes priority: its name goes through Enum.valueOf,
                    // which throws on an unknown name, and the x/y margins are used. Otherwise,
                    // left and top margins of 0 select the default position, and any other values
                    // are passed as offsets. For example, empty gravity with leftMargin 0 and
                    // topMargin 20 leads to show(activity, 0, 20).
                    if (!thumbnailConfig.gravity.isEmpty())
                        oguryThumbnailAd.show((Activity) context, OguryThumbnailGravity.valueOf(thumbnailConfig.gravity), thumbnailConfig.xMargin, thumbnailConfig.yMargin);
                    else if (thumbnailConfig.leftMargin == 0 && thumbnailConfig.topMargin == 0)
                        oguryThumbnailAd.show((Activity) context);
                    else
                        oguryThumbnailAd.show((Activity) context, thumbnailConfig.leftMargin, thumbnailConfig.topMargin);
                }
            }
        };
    }

    @Override
    protected View getAdView() {
        return dummyView;
    }

    /**
     * Parses the String.valueOf text of any extra. A null (text "null"), a non-numeric value or a
     * value outside int range returns defaultValue. For example, "12" gives 12, while "12.5" gives
     * the default.
     */
    private int tryParseIntValue(Object value, int defaultValue) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    protected void onInvalidate() {
        // With the reference cleared, a later attach event finds a null ad and shows nothing.
        oguryThumbnailAd = null;
        dummyView = null;
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {

        OguryMediationUtils.setMediationSettings(launcherActivity.getApplicationContext());
        // Automatic tracking is turned off, so impressions and clicks are reported by hand from
        // the Ogury callbacks below.
        setAutomaticImpressionAndClickTracking(false);

        String assetKey = ConfigurationUtils.getAssetKey(adData.getExtras());
        // Returns true only when an asset key was found and Presage was started. A missing or
        // empty key reports the SDK as not initialized.
        if(!TextUtils.isEmpty(assetKey)) {
            Presage.getInstance().start(assetKey, launcherActivity.getApplicationContext());
            return true;
        }

        return false;
    }

    @Override
    public void load(Context context, AdData adData) {
        // The attach callback and logWhiteListedActivities cast the context to Activity, so any
        // other context fails here as a configuration error.
        if(!(context instanceof Activity)){
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        if(adData.getExtras().isEmpty()){
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        OguryThumbnailConfig oguryThumbnailConfig = new OguryThumbnailConfig();
        // Missing or unparsable numbers become 0. When both max sizes are 0, the later branch
        // chooses the unsized load() call.
        oguryThumbnailConfig.maxWidth = tryParseIntValue(adData.getExtras().get("max_width"), 0);
        oguryThumbnailConfig.maxHeight = tryParseIntValue(adData.getExtras().get("max_height"), 0);

        oguryThumbnailConfig.leftMargin = tryParseIntValue(adData.getExtras().get("left_margin"), 0);
        oguryThumbnailConfig.topMargin = tryParseIntValue(adData.getExtras().get("top_margin"), 0);

        oguryThumbnailConfig.xMargin = tryParseIntValue(adData.getExtras().get("x_margin"), 0);
        oguryThumbnailConfig.yMargin = tryParseIntValue(adData.getExtras().get("y_margin"), 0);

        // Gravity and the logging flag change only when their keys are present. Boolean.valueOf is
        // true only for "true" in any letter case, so every other string gives false.
        if(adData.getExtras().containsKey("gravity"))
            oguryThumbnailConfig.gravity= (String)adData.getExtras().get("gravity");

        if(adData.getExtras().containsKey("log_whitelisted_activities"))
            oguryThumbnailConfig.logWhiteListedActivities = Boolean.valueOf((String) adData.getExtras().get("log_whitelisted_activities"));

        // Each filter is read as a comma-separated string, so "a.b,c.d" gives two entries. An
        // absent or empty value leaves the array null, and its setter is then skipped. Blacklists
        // are converted to Class arrays, while whitelists stay as strings.
        Class[] blacklist = null;
        if (!TextUtils.isEmpty((CharSequence) adData.getExtras().get("blacklist"))) {
            blacklist = ConversionUtils.convertStringToClass(((String) adData.getExtras().get("blacklist")).split(","));
        }
        String[] whitelist = null;
        if (!TextUtils.isEmpty((CharSequence) adData.getExtras().get("whitelist"))) {
            whitelist = ((String) adData.getExtras().get("whitelist")).split(",");
        }

        Class[] blacklistFragments = null;
        if (!TextUtils.isEmpty((CharSequence) adData.getExtras().get("blacklist_fragments"))) {
            blacklistFragments = ConversionUtils.convertStringToClass(((String) adData.getExtras().get("blacklist_fragments")).split(","));
        }
        String[] whitelistFragments = null;
        if (!TextUtils.isEmpty((CharSequence) adData.getExtras().get("whitelist_fragments"))) {
            whitelistFragments = ((String) adData.getExtras().get("whitelist_fragments")).split(",");
        }

        if (adData.getExtras().isEmpty()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // A missing ad unit ID is reported as no fill, not as a configuration error.
        String adUnitId = ConfigurationUtils.getAdUnitId(adData.getExtras());
        if(TextUtils.isEmpty(adUnitId)){
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        AdConfig adConfig = new AdConfig(adUnitId);

        // The 0 by 0 layout keeps the placeholder invisible in the banner slot, while it can still
        // be attached and so trigger the show.
        dummyView = new OguryDummyBannerView(context);
        dummyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        dummyView.setViewAttachedCustomCallback(createViewAttachedCallback(context, oguryThumbnailConfig));

        oguryThumbnailAd = new OguryThumbnailAd(context, adConfig);

        // Each filter reaches the ad only when it is non-null and non-empty, and all of them are
        // applied before load.
        if (blacklist != null && blacklist.length > 0)
            oguryThumbnailAd.setBlackListActivities(blacklist);

        if (whitelist != null && whitelist.length > 0)
            oguryThumbnailAd.setWhiteListPackages(whitelist);

        if (whitelistFragments != null && whitelistFragments.length > 0)
            oguryThumbnailAd.setWhiteListFragmentPackages(whitelistFragments);

        if (blacklistFragments != null && blacklistFragments.length > 0)
            oguryThumbnailAd.setBlackListFragments(blacklistFragments);

        if(oguryThumbnailConfig.logWhiteListedActivities)
            oguryThumbnailAd.logWhiteListedActivities((Activity)context);

        // Both callbacks are registered before load is called, so the load results reach these
        // handlers.
        oguryThumbnailAd.setCallback(oguryThumbnailCallback);
        oguryThumbnailAd.setOnAdClickedCallback(oguryAdClickCallback);

        // When both max sizes are 0, the SDK's default size is used; otherwise both values are
        // passed even if one is 0. For example, max_width 180 with max_height absent leads to
        // load(180, 0).
        if(oguryThumbnailConfig.maxHeight == 0 && oguryThumbnailConfig.maxWidth == 0) {
            oguryThumbnailAd.load();
        }else{
            oguryThumbnailAd.load(oguryThumbnailConfig.maxWidth, oguryThumbnailConfig.maxHeight);
        }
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
     * Load success, not-available and not-loaded go to mLoadListener. Errors go to
     * mInteractionListener when set, otherwise to mLoadListener. Every listener use is null-checked.
     */
    private OguryThumbnailAdCallback oguryThumbnailCallback = new OguryThumbnailAdCallback(){
        @Override
        public void onAdNotAvailable() {
            if(mLoadListener != null)
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        // Availability alone reports nothing; load success waits for onAdLoaded.
        @Override
        public void onAdAvailable() {

        }

        @Override
        public void onAdLoaded() {
            if(mLoadListener != null)
                mLoadListener.onAdLoaded();
        }

        @Override
        public void onAdNotLoaded() {
            if(mLoadListener != null)
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onAdDisplayed() {
            // A display reports both an impression and a shown event, because automatic tracking
            // was switched off in checkAndInitializeSdk.
            if (mInteractionListener != null) {
                mInteractionListener.onAdImpression();
                mInteractionListener.onAdShown();
            }
        }

        @Override
        public void onAdError(int i) {
            // ErrorHandler maps the integer Ogury error code to a MoPubErrorCode before either
            // listener receives it.
            if(mInteractionListener != null)
                mInteractionListener.onAdFailed(ErrorHandler.translateErrorCode(i));
            else if(mLoadListener != null)
                mLoadListener.onAdLoadFailed(ErrorHandler.translateErrorCode(i));
        }

        @Override
        public void onAdClosed() {

        }
    };

    /**
     * Clicks are forwarded by hand because automatic click tracking is off.
     */
    private OguryAdClickCallback oguryAdClickCallback = new OguryAdClickCallback() {
        @Override
        public void onAdClicked() {
            if (mInteractionListener != null) {
                mInteractionListener.onAdClicked();
            }
        }
    };
}
