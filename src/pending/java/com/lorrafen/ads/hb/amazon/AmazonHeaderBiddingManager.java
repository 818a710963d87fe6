/*
 * Supplies Amazon header-bidding keywords for banner ads, on top of the caching and disposal
 * provided by HeaderBiddingSdkManager. setConfig stores a new AmazonConfig and then either
 * initializes the SDK or disposes pending work. fillUpBidCache requests a banner bid on an I/O
 * thread and stores the response's keyword string in the base cache under the matching ad type,
 * and getBid reads it back. A static privacy object, shared by every instance, is attached to each
 * ad size built after setUSPrivacyString runs, so that call has to come before a request for the
 * value to be included.
 */
package com.lorrafen.ads.hb.amazon;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdType;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfig;
import com.lorrafen.ads.hb.HeaderBiddingSdkManager;
import com.lorrafen.ads.utils.DeviceUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonHeaderBiddingManager extends HeaderBiddingSdkManager<String> implements DTBAdCallback {

    /**
     * Shared by all instances and null until setUSPrivacyString first runs; createAdSize passes it
     * on as it is.
     */
    private static JSONObject sPrivacyObject;

    private final boolean mIsTablet;

    /**
     * Starts as AmazonConfig.empty(), so the first setConfig has a config to compare against and
     * isEnabled has one to read.
     */
    private AmazonConfig mConfig;
    /**
     * Holds the latest bid request so that fillUpBidCache can skip starting a new one while it is
     * still running.
     */
    private Disposable mBidCacheDisposable;

    public AmazonHeaderBiddingManager(Context context) {
        super(context);
        mIsTablet = DeviceUtils.isTablet(mContext);
        mConfig = AmazonConfig.empty();
    }

    @Override
    protected void initialize() {
        // Once the SDK reports itself initialized, registration is skipped, so the app key in
        // effect is the one from the first initialization. onInitialized is still called on both
        // paths.
        if (AdRegistration.isInitialized()) {
            // it was already initialized
            onInitialized();
            return;
        }

        AdLog.v(LogTag.SDK, "%s HB. Initialization", getSdkName());
        AdRegistration.getInstance(mConfig.getAppKey(), mContext);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB);
        if (mDebug) {
            AdRegistration.enableLogging(true);
            AdRegistration.enableTesting(true);
        }

        AdLog.v(LogTag.SDK, "%s HB. Initialized", getSdkName());

        onInitialized();
    }

    /**
     * Synchronized on this instance. An equal config returns early, so repeated identical updates
     * neither reinitialize nor dispose anything.
     */
    public synchronized void setConfig(AmazonConfig config) {
        if (mConfig.equals(config)) {
            // nothing changed
            return;
        }
        mConfig = config;
        AdLog.v(LogTag.SDK, "Amazon HB. Config update");
        if (isEnabled()) {
            initialize();
        } else {
            // Disabling calls the base class's disposeAll instead of initializing.
            disposeAll();
            AdLog.v(LogTag.SDK, "Amazon HB. Disabled via config");
        }
    }

    @Override
    protected void fillUpBidCache() {
        if (!isEnabled()) {
            return;
        }
        final List<DTBAdSize> adSizes = new ArrayList<>();

        final String bannerSlotUuid = mConfig.getBannerSlotUuid();
        // Only the banner slot is requested. It is added when the config gives a non-empty slot
        // UUID and the base class reports that banner bids need refilling.
        if (!TextUtils.isEmpty(bannerSlotUuid) && isNeedToFillUpCache(AdType.BANNER)) {
            adSizes.add(createAdSize(AdType.BANNER, bannerSlotUuid));
        }

        if (adSizes.isEmpty()) {
            AdLog.d(LogTag.SDK, "Amazon HB. Cache is full");
            return;
        }
        // A disposable that is not yet disposed means a request is still running, so no second one
        // starts. A Single subscription reports itself disposed once it has finished, which lets
        // the next call go ahead.
        final Disposable bidCacheDisposable = mBidCacheDisposable;
        if (bidCacheDisposable != null && !bidCacheDisposable.isDisposed()) {
            return;
        }
        // The previous, finished disposable is removed from the shared container before the new
        // one is added, so the container keeps only the latest request.
        if (mBidCacheDisposable != null) {
            mDisposable.remove(mBidCacheDisposable);
        }
        AdLog.v(LogTag.SDK, "Amazon HB. Request Bid");
        // Wraps the callback-based loadAd in a Single: success passes the response on, and failure
        // becomes an error carrying the SDK message. subscribeOn makes the request start on the
        // I/O scheduler.
        mBidCacheDisposable = Single.<DTBAdResponse>create(e -> {
            final DTBAdRequest adRequest = new DTBAdRequest();
            adRequest.setSizes(adSizes.toArray(new DTBAdSize[0]));
            AdLog.d(LogTag.SDK, "Amazon HB. Fill up cache: " + adSizes.toString());
            adRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse response) {
                    e.onSuccess(response);
                }

                @Override
                public void onFailure(AdError adError) {
                    e.onError(new Throwable(adError.getMessage()));
                }
            });
        }).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Each returned ad size is mapped back to an ad type by its slot UUID. Unknown
                    // slots are skipped, and the response's keyword string is cached for each
                    // match. Errors are only logged.
                    for (DTBAdSize adSize : response.getDTBAds()) {
                        final AdType adType = getAdType(adSize.getSlotUUID());
                        if (adType == null) {
                            continue;
                        }
                        addToCache(adType, response.getMoPubKeywords());
                    }
                }, throwable ->
                        AdLog.i(LogTag.SDK, "Amazon HB. Failed to load a bid: %s", throwable.getLocalizedMessage()));
        mDisposable.add(mBidCacheDisposable);
    }

    /**
     * Returns null instead of the cached value while disabled, whereas BidProvider returns an
     * empty string when no manager is enabled.
     */
    @Override
    public String getBid(AdType adType) {
        if (!isEnabled())
            return null;

        final String bid = super.getBid(adType);
        AdLog.v(LogTag.SDK, "Amazon HB. Bid for %s = %s", adType, bid);
        return bid;
    }

    /**
     * Depends on the banner flag alone, matching fillUpBidCache, which only ever requests the
     * banner slot.
     */
    @Override
    public boolean isEnabled() {
        return mConfig.isBannerEnabled();
    }


    @Override
    public String getSdkName() {
        return "Amazon";
    }

    //region DTBAdCallback
    @Override
    public void onFailure(AdError adError) {
        AdLog.i(LogTag.SDK, "Amazon HB. Failed to load a bid: %s", adError.getMessage());
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        for (DTBAdSize adSize : dtbAdResponse.getDTBAds()) {
            final AdType adType = getAdType(adSize.getSlotUUID());
            if (adType == null) {
                continue;
            }
            addToCache(adType, dtbAdResponse.getMoPubKeywords());
        }
    }
    //endregion

    private AdType getAdType(String slotUuid) {
        // Compares against the current config, so a response for a slot from a config that has
        // since been replaced maps to null and is dropped.
        if (slotUuid.equals(mConfig.getBannerSlotUuid())) {
            return AdType.BANNER;
        } else {
            return null;
        }
    }

    /**
     * Interstitial gets the SDK's interstitial size. Every other type gets a fixed banner size:
     * 728x90 on a tablet and 320x50 otherwise.
     */
    private DTBAdSize createAdSize(AdType adType, String uuid) {
        final DTBAdSize adSize;
        switch (adType) {
            case INTERSTITIAL:
                adSize = new DTBAdSize.DTBInterstitialAdSize(uuid);
                break;

            default:
                adSize = new DTBAdSize(mIsTablet ? 728 : 320, mIsTablet ? 90 : 50, uuid);
                break;
        }
        adSize.setPubSettings(sPrivacyObject);
        return adSize;
    }

    /**
     * Static and synchronized on the class, so it does not share a lock with setConfig. The object
     * is created on the first call, and each later call overwrites the previous us_privacy value.
     */
    public synchronized static void setUSPrivacyString(final String usPrivacy) {
        if (sPrivacyObject == null) {
            sPrivacyObject = new JSONObject();
        }

        try {
            sPrivacyObject.put("us_privacy", usPrivacy);
        } catch (JSONException e) {
            AdLog.e(LogTag.SDK, "Amazon HB. Error on US Privacy string pass", e);
        }
    }
}
