/*
 * Supplies BidMachine header-bidding bids for banner, interstitial and rewarded ads, with each
 * format switched on or off by a BidMachineConfig. fillUpBidCache starts an asynchronous
 * BidMachine auction on the io scheduler for each enabled format whose cache needs filling. A won
 * auction is fetched, turned into a MoPub keyword string and stored with addToCache, while a
 * failure becomes an empty string that is filtered out. getBid reads a cached bid from the base
 * class and rewrites its bm_pf price value into a coarse bucket. setConfig drives the lifecycle:
 * enabling initializes the SDK, and disabling disposes all outstanding work.
 */
package com.lorrafen.ads.hb.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdType;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.bid.provider.bidmachine.config.BidMachineConfig;
import com.lorrafen.ads.hb.BidUtils;
import com.lorrafen.ads.hb.HeaderBiddingSdkManager;
import com.lorrafen.extensions.TextExtKt;
import com.mopub.mobileads.BidMachineRouter;
import com.mopub.mobileads.BidMachineUtils;

import io.bidmachine.AdRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineFetcher;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

public class BidMachineHeaderBiddingManager extends HeaderBiddingSdkManager<String> {

    /**
     * Seller id used for every initialization except the debug test-mode case.
     */
    private static final String SELLER_ID = "33";

    /**
     * Subscription of the outstanding banner bid request; fillUpBidCache checks it so a request
     * still running is not started again.
     */
    @Nullable
    private Disposable mBannerBidCacheDisposable;

    /**
     * Same role as the banner field, for interstitial bid requests.
     */
    @Nullable
    private Disposable mInterBidCacheDisposable;

    /**
     * Same role as the banner field, for rewarded bid requests.
     */
    @Nullable
    private Disposable mRewardedBidCacheDisposable;

    /**
     * Starts as the empty config and is replaced only through setConfig, which skips equal values.
     */
    @NonNull
    private BidMachineConfig mConfig = BidMachineConfig.empty();

    public BidMachineHeaderBiddingManager(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
        // When the SDK is already initialized, readiness is reported right away instead of
        // initializing a second time, which also keeps repeated calls from setConfig cheap.
        if (BidMachine.isInitialized()) {
            onInitialized();
            return;
        }

        AdLog.v(LogTag.SDK, "%s HB. Initialization", getSdkName());

        final String sellerId;
        // SDK logging follows the debug flag; test mode and the alternate seller id apply only
        // when both the debug flag and BidMachineRouter.testEnabled are set.
        if (mDebug) {
            BidMachine.setLoggingEnabled(true);

            if (BidMachineRouter.testEnabled) {
                BidMachine.setTestMode(true);
                sellerId = "122";
            } else {
                sellerId = SELLER_ID;
            }
        } else {
            sellerId = SELLER_ID;
        }

        // Initialization finishes asynchronously, so onInitialized runs from the SDK callback and
        // not before initialize returns.
        BidMachine.initialize(mContext, sellerId, () -> {
            AdLog.v(LogTag.SDK, "%s HB. Initialized", getSdkName());
            onInitialized();
        });
    }

    /**
     * Synchronized so concurrent config updates apply one at a time; an equal config returns
     * early, so unchanged settings cause no re-initialization or disposal.
     */
    public synchronized void setConfig(@NonNull BidMachineConfig config) {
        if (mConfig.equals(config)) {
            return;
        }
        mConfig = config;
        AdLog.v(LogTag.SDK, "BidMachine HB. Config update");
        // With any format enabled, initialize is run again and returns quickly through the
        // isInitialized check when the SDK is already up; with all formats off, every pending
        // request is disposed.
        if (isEnabled()) {
            initialize();
        } else {
            disposeAll();
            AdLog.v(LogTag.SDK, "BidMachine HB. Disabled via config");
        }
    }

    @Nullable
    @Override
    public String getBid(@NonNull AdType type) {
        // Returns null while every format is disabled, even if older bids are still cached.
        if (!isEnabled()) return null;

        String bid = super.getBid(type);
        // Only the bucketed value is returned; the raw bid appears only in the log line next to
        // it.
        String rangedBid = pfToRange(bid, type);
        AdLog.v(LogTag.SDK, "BidMachine HB. Bid for %s = %s ( %s )", type, rangedBid, bid);
        return rangedBid;
    }

    @Override
    public boolean isEnabled() {
        // True when at least one of the three formats is enabled in the current config.
        return mConfig.isBannerEnabled() ||
                mConfig.isInterEnabled() ||
                mConfig.isRewardedEnabled();
    }

    @Override
    protected void fillUpBidCache() {
        // Each format below follows the same steps. It is skipped while its previous request
        // subscription is still alive. A finished subscription is removed from mDisposable so the
        // container does not keep it. A new request starts only when isNeedToFillUpCache reports
        // the cache for that type is short.
        if (!isEnabled()) return;

        if (mConfig.isBannerEnabled()) {
            if (mBannerBidCacheDisposable == null || mBannerBidCacheDisposable.isDisposed()) {
                if (mBannerBidCacheDisposable != null) {
                    mDisposable.remove(mBannerBidCacheDisposable);
                }
                if (isNeedToFillUpCache(AdType.BANNER)) {
                    // The request Single replaces its own errors with an empty string, so the
                    // nonEmpty filter keeps failed auctions out of the cache.
                    mBannerBidCacheDisposable = requestBannerBid()
                            .filter(TextExtKt::nonEmpty)
                            .subscribe(
                                    bid -> addToCache(AdType.BANNER, bid),
                                    error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on caching %s", error.getLocalizedMessage())
                            );
                    // Tracking the request in mDisposable lets disposeAll cancel it when the
                    // config disables BidMachine.
                    mDisposable.add(mBannerBidCacheDisposable);
                }
            }
        }

        if (mConfig.isInterEnabled()) {
            if (mInterBidCacheDisposable == null || mInterBidCacheDisposable.isDisposed()) {
                if (mInterBidCacheDisposable != null) {
                    mDisposable.remove(mInterBidCacheDisposable);
                }
                if (isNeedToFillUpCache(AdType.INTERSTITIAL)) {
                    mInterBidCacheDisposable = requestInterBid()
                            .filter(TextExtKt::nonEmpty)
                            .subscribe(
                                    bid -> addToCache(AdType.INTERSTITIAL, bid),
                                    error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on caching %s", error.getLocalizedMessage())
                            );
                    mDisposable.add(mInterBidCacheDisposable);
                }
            }
        }
        if (mConfig.isRewardedEnabled()) {
            if (mRewardedBidCacheDisposable == null || mRewardedBidCacheDisposable.isDisposed()) {
                if (mRewardedBidCacheDisposable != null) {
                    mDisposable.remove(mRewardedBidCacheDisposable);
                }
                if (isNeedToFillUpCache(AdType.REWARDED)) {
                    // Uses doOnSuccess and onErrorReturnItem instead of subscribe callbacks, with
                    // the same effect: a non-empty result is cached and errors end quietly.
                    mRewardedBidCacheDisposable = requestRewardedBid()
                            .filter(TextExtKt::nonEmpty)
                            .doOnSuccess(result -> addToCache(AdType.REWARDED, result))
                            .doOnError(error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on caching", error))
                            .onErrorReturnItem("")
                            .subscribe();
                    mDisposable.add(mRewardedBidCacheDisposable);
                }
            }
        }
    }

    /**
     * Builds a 320x50 banner request. Nothing runs until subscription, and subscribeOn moves the
     * building and the request call onto the io scheduler.
     */
    @NonNull
    private Single<String> requestBannerBid() {
        AdLog.v(LogTag.SDK, "BidMachine HB. Request Bid for Banner");
        // Single.create adapts the listener callbacks: success emits the request itself, while
        // failure and expiry both emit an error carrying a message.
        return Single.<BannerRequest>create(emitter -> new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setListener(new AdRequest.AdRequestListener<BannerRequest>() {
                    @Override
                    public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
                        // The request object, not the auction result, is emitted because the next
                        // map step passes it to BidMachineFetcher.fetch before it is turned into
                        // MoPub keywords.
                        emitter.onSuccess(bannerRequest);
                    }

                    @Override
                    public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError error) {
                        emitter.onError(new Exception(error.getMessage()));
                    }

                    @Override
                    public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
                        // Expiry is treated as a failure, so an expired auction yields no bid.
                        emitter.onError(new Exception("onRequestExpired"));
                    }
                }).build().request(mContext))
                .map(BidMachineFetcher::fetch)
                .map(BidMachineUtils::toMoPubKeywords)
                .doOnError(error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on Banner bid request: %s", error.getLocalizedMessage()))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same pipeline as requestBannerBid, without a size, for interstitial requests.
     */
    @NonNull
    private Single<String> requestInterBid() {
        AdLog.v(LogTag.SDK, "BidMachine HB. Request Bid for Inter");
        return Single.<InterstitialRequest>create(emitter -> new InterstitialRequest.Builder()
                .setListener(new AdRequest.AdRequestListener<InterstitialRequest>() {
                    @Override
                    public void onRequestSuccess(@NonNull InterstitialRequest interstitialRequest, @NonNull AuctionResult auctionResult) {
                        emitter.onSuccess(interstitialRequest);
                    }

                    @Override
                    public void onRequestFailed(@NonNull InterstitialRequest interstitialRequest, @NonNull BMError error) {
                        emitter.onError(new Exception(error.getMessage()));
                    }

                    @Override
                    public void onRequestExpired(@NonNull InterstitialRequest interstitialRequest) {
                        emitter.onError(new Exception("onRequestExpired"));
                    }
                }).build().request(mContext))
                .map(BidMachineFetcher::fetch)
                .map(BidMachineUtils::toMoPubKeywords)
                .doOnError(error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on Inter bid request: %s", error.getLocalizedMessage()))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same pipeline as requestBannerBid, without a size, for rewarded requests.
     */
    @NonNull
    private Single<String> requestRewardedBid() {
        AdLog.v(LogTag.SDK, "BidMachine HB. Request Bid for Rewarded");
        return Single.<RewardedRequest>create(emitter -> new RewardedRequest.Builder()
                .setListener(new AdRequest.AdRequestListener<RewardedRequest>() {
                    @Override
                    public void onRequestSuccess(@NonNull RewardedRequest rewardedRequest, @NonNull AuctionResult auctionResult) {
                        emitter.onSuccess(rewardedRequest);
                    }

                    @Override
                    public void onRequestFailed(@NonNull RewardedRequest rewardedRequest, @NonNull BMError error) {
                        emitter.onError(new Exception(error.getMessage()));
                    }

                    @Override
                    public void onRequestExpired(@NonNull RewardedRequest rewardedRequest) {
                        emitter.onError(new Exception("onRequestExpired"));
                    }
                }).build().request(mContext))
                .map(BidMachineFetcher::fetch)
                .map(BidMachineUtils::toMoPubKeywords)
                .doOnError(error -> AdLog.e(LogTag.SDK, "BidMachine HB. Error on Rewarded bid request: %s", error.getLocalizedMessage()))
                .onErrorReturnItem("")
                .subscribeOn(Schedulers.io());
    }

    /**
     * Rewrites the bm_pf value of an encoded bid into a bucket: banner uses 0.1 steps capped at
     * "10+", and other types use whole-number steps capped at "30+". Bids that are null or lack
     * bm_pf pass through unchanged.
     */
    private String pfToRange(@Nullable String bid, @NonNull AdType type) {
        if (bid == null || !bid.contains("bm_pf")) {
            // key is not present
            return bid;
        }

        // decodeBid and encodeBid round-trip the bid through a map so that only the bm_pf entry
        // changes.
        final HashMap<String, String> bidMap = BidUtils.decodeBid(bid);
        final float pf = Float.parseFloat(bidMap.get("bm_pf"));
        if (type == AdType.BANNER) {
            // The step is one above the truncated quotient, so the bucket is the next step up. For
            // example, pf 0.37 gives (int) 3.7 + 1 = 4 and is written as "0.4", while pf 12.5
            // takes the else branch and becomes "10+".
            final int step = (int) (pf / 0.1f) + 1;
            // Locale.US in the format keeps a period as the decimal separator whatever the device
            // locale.
            if (pf < 10f) {
                bidMap.put("bm_pf", String.format(Locale.US, "%.1f", step * 0.1f));
            } else {
                bidMap.put("bm_pf", "10+");
            }
        } else {
            // Whole-number buckets also round up past exact values: pf 4.2 gives step 5, pf 4.0
            // also gives 5, and pf 35 becomes "30+".
            final int step = (int) (pf / 1) + 1;
            if (pf < 30) {
                bidMap.put("bm_pf", String.format(Locale.US, "%d", step * 1));
            } else {
                bidMap.put("bm_pf", "30+");
            }
        }

        return BidUtils.encodeBid(bidMap);
    }

    @NonNull
    @Override
    public String getSdkName() {
        // Name printed in the initialization log messages.
        return "BidMachine";
    }
}
