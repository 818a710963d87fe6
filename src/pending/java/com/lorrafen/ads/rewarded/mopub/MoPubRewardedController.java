/*
 * Drives rewarded video ads through the MoPub SDK with up to two slots, one per configured ad
 * unit, each a MoPubRewarded with serial number 1 or 2. Config updates create, reconfigure or
 * destroy the slots. Caching picks one cacheable slot, alternating between them when both exist,
 * runs a bid auction and loads the slot with the bid payload as keywords. A single
 * RewardedListener, registered with MoPub once the SDK is initialized, maps each ad-unit callback
 * back to its slot, advances the slot's state and emits numeric events on mCallbackSubject and
 * load or no-fill events on mAdditionalAdsEventSubject. After a close or a load failure the slot
 * is rebuilt and caching is scheduled again.
 */
package com.lorrafen.ads.rewarded.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdRetryTimeout;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.ads.analytics.SdkLogger;
import com.lorrafen.ads.bid.BidManager;
import com.lorrafen.ads.mopub.MoPubManager;
import com.lorrafen.ads.mopub.MoPubRetryTimeout;
import com.lorrafen.ads.rewarded.Rewarded;
import com.lorrafen.ads.rewarded.RewardedControllerImpl;
import com.lorrafen.ads.rewarded.additional.RewardedMainController;
import com.lorrafen.ads.rewarded.additional.RewardedMainControllerEvent;
import com.lorrafen.ads.rewarded.config.RewardedConfig;
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.session.SessionTracker;
import com.lorrafen.web.ConnectionManager;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.network.ImpressionData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MoPubRewardedController extends RewardedControllerImpl<MoPubRewarded> implements RewardedMainController {
    private final Context mAppContext;
    private final MoPubManager mMoPubManager;
    private final RewardedAcceptor mRewardedAcceptor;
    private final BidManager mBiddingManager;

    private RewardedListener mRewardedListener;
    private MoPubRewarded mMainRewarded;
    private MoPubRewarded mFastRewarded;
    private PublishSubject<RewardedMainControllerEvent> mAdditionalAdsEventSubject;
    /**
     * Shared by every slot that is created or rebuilt; onShowRequested replaces it, so loads after
     * a show request carry a new impression id.
     */
    private AdImpressionId mImpressionId;
    /**
     * Serial number of the slot picked by the last cache attempt; -1 excludes neither slot, so the
     * first attempt with two slots takes the main one.
     */
    private int mLastCachedSerialNumber = -1;
    private AdRetryTimeout mRetryTimeout;

    public MoPubRewardedController(Context context,
                                   MoPubManager moPubManager,
                                   Lifecycle lifecycle,
                                   RewardedAcceptor rewardedAcceptor,
                                   BidManager biddingManager,
                                   ConnectionManager connectionManager) {
        super(connectionManager);

        mAppContext = context;
        mMoPubManager = moPubManager;
        mBiddingManager = biddingManager;
        mRewardedListener = new RewardedListener(lifecycle.getSessionTracker());
        mRewardedAcceptor = rewardedAcceptor;
        mAdditionalAdsEventSubject = PublishSubject.create();
        // Built from the config held at construction; onConfigUpdate passes each later config to
        // it.
        mRetryTimeout = new MoPubRetryTimeout(mConfig);
        mImpressionId = new AdImpressionId();
    }

    private MoPubRewarded createRewarded(AdImpressionId impressionId, int serialNumber) {
        return new MoPubRewarded(impressionId, mAppContext, mRewardedAcceptor.getStorage(), serialNumber);
    }

    /**
     * Replaces the slot serving adUnitId with a new instance that keeps the same serial number, so
     * alternation in cacheOnMainThread is unaffected, and takes its ad unit from the current
     * config.
     */
    private void recreateRewarded(String adUnitId) {
        if (hasAdUnit(mMainRewarded, adUnitId)) {
            mMainRewarded.destroy();
            mMainRewarded = createRewarded(mImpressionId, mMainRewarded.getSerialNumber());
            mMainRewarded.setConfig(mConfig.getFirstAdUnit());
        } else if (hasAdUnit(mFastRewarded, adUnitId)) {
            mFastRewarded.destroy();
            mFastRewarded = createRewarded(mImpressionId, mFastRewarded.getSerialNumber());
            mFastRewarded.setConfig(mConfig.getSecondAdUnit());
        } else {
            AdLog.w(LogTag.REWARDED, "Can't recreate rewarded for adUnitId: " + adUnitId);
        }
    }

    @Override
    protected void initializeMediationSdk(RewardedConfig config) {
        // The listener is registered only after MoPub finishes initializing, so no callback
        // reaches this controller before onMediationSdkInitialized runs.
        mMoPubManager.getSdkInitCompletable()
                .doOnComplete(() -> {
                    MoPubRewardedVideos.setRewardedVideoListener(mRewardedListener);

                    onMediationSdkInitialized();
                }).subscribe();
    }

    @Override
    protected Observable<MoPubRewarded> elements() {
        // Main comes before fast, and cacheOnMainThread relies on this order when it takes the
        // first match.
        List<MoPubRewarded> elements = new ArrayList<>();

        if (mMainRewarded != null) {
            elements.add(mMainRewarded);
        }
        if (mFastRewarded != null) {
            elements.add(mFastRewarded);
        }

        return Observable.fromIterable(elements);
    }

    @Override
    protected void onConfigUpdate(RewardedConfig config) {
        super.onConfigUpdate(config);

        // A non-empty ad unit keeps an existing slot and only hands it the new id; an empty one
        // destroys the slot and clears the field, which turns off alternation.
        String adUnitId1 = config.getFirstAdUnit();
        if (!TextUtils.isEmpty(adUnitId1)) {
            if (mMainRewarded == null) {
                mMainRewarded = createRewarded(mImpressionId, 1);
            }
            mMainRewarded.setConfig(adUnitId1);
        } else {
            if (mMainRewarded != null) {
                mMainRewarded.destroy();
            }
            mMainRewarded = null;
        }

        String adUnitId2 = config.getSecondAdUnit();
        if (!TextUtils.isEmpty(adUnitId2)) {
            if (mFastRewarded == null) {
                mFastRewarded = createRewarded(mImpressionId, 2);
            }
            mFastRewarded.setConfig(adUnitId2);
        } else {
            if (mFastRewarded != null) {
                mFastRewarded.destroy();
            }
            mFastRewarded = null;
        }

        mRetryTimeout.setConfig(config);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        MoPub.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);

        MoPub.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        MoPub.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        MoPub.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);

        MoPub.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        MoPub.onDestroy(activity);
    }

    // Replays the missed MoPub callback for the given fix code
    @Override
    protected void fixRewardedState(MoPubRewarded rewarded, int state) {
        // Each recognised code calls the matching listener method with the slot's ad unit, so the
        // usual state checks and follow-up steps run; any other code does nothing.
        switch (state) {
            case 100: {
                mRewardedListener.onRewardedVideoPlaybackError(rewarded.getAdUnit(), MoPubErrorCode.UNSPECIFIED);
                break;
            }
            case 101: {
                mRewardedListener.onRewardedVideoStarted(rewarded.getAdUnit());
                break;
            }
            case 102: {
                mRewardedListener.onRewardedVideoClosed(rewarded.getAdUnit());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Caching starts 100 ms later rather than at once, giving the rebuilt slot a moment first.
     */
    private void cacheRewardedVideoDelayed() {
        Completable.timer(100, TimeUnit.MILLISECONDS)
                .doOnComplete(this::cacheRewardedVideo)
                .subscribe();
    }

    @Override
    protected void cacheOnMainThread() {
        // Example: both slots can cache and the last serial was 1, so the main slot is filtered
        // out and the fast slot (2) is chosen. With a single slot the serial filter is off and the
        // same slot may be picked again. If nothing passes, the Maybe completes empty and a retry
        // is scheduled.
        elements()
                .filter(Rewarded::canCache)
                .filter(rewarded -> !is2Rewarded() || mLastCachedSerialNumber != rewarded.getSerialNumber())
                .firstElement()
                .doOnComplete(() -> {
                    AdLog.d(LogTag.REWARDED, "Cache attempt failed: no available AdUnit to cache");
                    scheduleCache(mRetryTimeout.getTimeout());
                })
                .doOnError(e -> {
                    AdLog.w(LogTag.REWARDED, "Cache attempt error", e);
                    scheduleCache(mRetryTimeout.getTimeout());
                })
                .doOnSuccess(rewarded -> {
                    // Recorded before the rate-limit check, so a rate-limited attempt still counts
                    // for alternation and the next attempt moves to the other slot.
                    mLastCachedSerialNumber = rewarded.getSerialNumber();
                    rewarded.setImpressionId(mImpressionId);
                    if (mRetryTimeout.isBlockedByRateLimit(rewarded.getAdUnit())) {
                        AdLog.i(LogTag.REWARDED, "Cache attempt failed: request rate limited.");
                        scheduleCache(mRetryTimeout.getTimeoutUntilLimitEnds(rewarded.getAdUnit()));
                    } else {
                        startBidAuction(rewarded);
                    }
                })
                .subscribe();
    }

    private void startBidAuction(MoPubRewarded rewarded) {
        // Stays true from the start of the auction until the cache call below has run.
        mPreBidLoading.set(true);

        mBiddingManager.loadRewardedBid(rewarded.getImpressionId())
                .map(bid -> {
                    AdLog.v(LogTag.REWARDED, "On Bid result %s", bid);
                    return bid.getPayload();
                })
                .doOnError(error -> AdLog.e(LogTag.REWARDED, "Error on PreBid loading %s", error.getLocalizedMessage()))
                .onErrorReturnItem("")
                .defaultIfEmpty("")
                .doOnSuccess(keywords -> {
                    AdLog.v(LogTag.REWARDED, "On Bid result %s", keywords);
                    // A false return means the slot did not start a load; a retry is scheduled
                    // with that ad unit's timeout.
                    if (!rewarded.cache(mMoPubManager.newKeywordsBuilder().add(keywords).build())) {
                        scheduleCache(mRetryTimeout.getTimeout(rewarded.getAdUnit()));
                    }

                    mPreBidLoading.set(false);
                })
                .subscribe();
    }

    /**
     * True only when both slots exist and hold an ad unit id; this turns on alternation in caching
     * and early caching when a video starts.
     */
    private boolean is2Rewarded() {
        return mMainRewarded != null &&
                mMainRewarded.hasAdUnitId() &&
                mFastRewarded != null &&
                mFastRewarded.hasAdUnitId();
    }

    private MoPubRewarded getRewardedVideo(String adUnitId) {
        if (hasAdUnit(mMainRewarded, adUnitId)) {
            return mMainRewarded;
        }

        if (hasAdUnit(mFastRewarded, adUnitId)) {
            return mFastRewarded;
        }

        AdLog.w(LogTag.REWARDED, "Unable to get rewarded video for: " + adUnitId);
        return null;
    }

    @Override
    public Observable<RewardedMainControllerEvent> asAdditionalEvent() {
        return mAdditionalAdsEventSubject;
    }

    private boolean hasAdUnit(MoPubRewarded rewarded, String adUnitId) {
        // The slot may be null, but adUnitId must not be, as equals is called on it.
        return rewarded != null && adUnitId.equals(rewarded.getAdUnit());
    }

    @Override
    protected void onShowRequested() {
        super.onShowRequested();

        mImpressionId = new AdImpressionId();
    }

    private final class RewardedListener extends MoPubRewardedListener {
        private SessionTracker mSessionTracker;

        /**
         * Elapsed-realtime of the last start; reset to -1 after a completion or close, which stops
         * isRewardPossible from allowing another completion.
         */
        private long mVideoStartedTimestamp;

        private RewardedListener(SessionTracker sessionTracker) {
            mSessionTracker = sessionTracker;
        }

        @Override
        public void onRewardedVideoLoadSuccess(String adUnitId) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoLoadSuccess: " + adUnitId);

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            if (rewarded == null) {
                return;
            }

            rewarded.getLogger().logWaterfall(rewarded.getImpressionId(), MoPubRewardedTools.getWaterfallData(adUnitId));
            // The load callback is checked against MoPub's own availability; if no video is
            // available the slot goes to state 4 and a retry is scheduled instead.
            if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                rewarded.setState(3);

                mCallbackSubject.onNext(1);

                ImpressionData impressionData = rewarded.getImpressionData();
                // Publisher revenue is passed on as the bid price, or null when the slot has no
                // impression data.
                Double bidPrice = impressionData != null ? impressionData.getPublisherRevenue() : null;
                mAdditionalAdsEventSubject.onNext(new RewardedMainControllerEvent.Loaded(bidPrice));
            } else {
                AdLog.i(LogTag.REWARDED, "Load not confirmed by MoPub");
                rewarded.setState(4);
                scheduleCache(mRetryTimeout.getTimeout(adUnitId));
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoLoadFailure: " + adUnitId);

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            // Stops here unless the slot accepts the move to state 4, so a callback the slot
            // rejects neither rebuilds it nor schedules another retry.
            if (rewarded == null || !rewarded.attemptStateTransition(4)) {
                return;
            }

            rewarded.getLogger().logWaterfall(rewarded.getImpressionId(), MoPubRewardedTools.getWaterfallData(adUnitId));
            rewarded.logError(errorCode);
            recreateRewarded(adUnitId);
            scheduleCache(mRetryTimeout.getTimeout(adUnitId));

            // Only a no-fill error produces the extra event; every other failure is just logged,
            // rebuilt and retried.
            if (errorCode == MoPubErrorCode.NO_FILL) {
                mAdditionalAdsEventSubject.onNext(RewardedMainControllerEvent.NoFill.INSTANCE);
            }
        }

        @Override
        public void onRewardedVideoStarted(String adUnitId) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoStarted: " + adUnitId);

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            if (rewarded == null) {
                return;
            }

            mVideoStartedTimestamp = SystemClock.elapsedRealtime();
            // Creative info for the slot's network is awaited for at most 500 ms. Errors,
            // including the timeout, are logged and turned into completion, so a slow or failing
            // lookup does not block the start handling, which runs on the main thread.
            mRewardedAcceptor.findRewardedCreativeInfo(rewarded.getNetworkName())
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnError(throwable -> {
                        if (throwable instanceof TimeoutException) {
                            AdLog.v(LogTag.SAFETY, "Timeout on REWARDED CreativeInfo extraction");
                        } else {
                            AdLog.e(LogTag.SAFETY, "Error on REWARDED CreativeInfo extraction", throwable);
                        }
                    })
                    .onErrorComplete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        if (rewarded.attemptStateTransition(6)) {
                            onImpression(rewarded.getImpressionData());
                            SdkLogger.handleAppScreenTime(null);

                            mCallbackSubject.onNext(2);

                            // With two slots, the other slot is cached while this one plays
                            // instead of waiting for the close.
                            if (is2Rewarded()) {
                                cacheRewardedVideo();
                            }
                        }
                    })
                    .subscribe();
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoClicked: " + adUnitId);

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            if (rewarded != null && rewarded.attemptStateTransition(8)) {
                mCallbackSubject.onNext(3);
            }
        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoCompleted: " + adUnitIds);

            MoPubRewarded rewarded = null;
            // MoPub passes a set of ad units; the first one that maps to a slot is used.
            for (String adUnitId : adUnitIds) {
                rewarded = getRewardedVideo(adUnitId);
                if (rewarded != null) {
                    break;
                }
            }
            if (rewarded == null) {
                return;
            }

            if (rewarded.attemptStateTransition(9)) {
                // Clearing the start time keeps onRewardedVideoClosed from reporting a second
                // completion.
                mVideoStartedTimestamp = -1;

                mCallbackSubject.onNext(4);
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(String adUnitId,
                                                 MoPubErrorCode errorCode) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoPlaybackError: " + adUnitId);

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            if (rewarded == null || !rewarded.attemptStateTransition(7)) {
                return;
            }

            // A playback error ends in the same close path as a normal close, so the slot is
            // rebuilt and caching is scheduled again.
            rewarded.logNeededFailed();
            onRewardedVideoClosed(rewarded);
        }

        @Override
        public void onRewardedVideoClosed(String adUnitId) {
            AdLog.v(LogTag.REWARDED, "[CALLBACK] onRewardedVideoClosed");

            MoPubRewarded rewarded = getRewardedVideo(adUnitId);
            if (rewarded == null) {
                return;
            }

            // For networks other than the two named, a close that comes at least 12 s after start,
            // during an active session, with no completion yet, reports one. Example: start at
            // 5000 ms, close at 18000 ms gives 13000 ≥ 12000, so the completion is sent before the
            // close transition.
            if (!"admob".equals(rewarded.getNetworkName()) &&
                    !"facebook".equals(rewarded.getNetworkName()) &&
                    isRewardPossible(mVideoStartedTimestamp)) {
                // Report completion ourselves when the video played long enough but no completion came
                AdLog.d(LogTag.REWARDED, rewarded.getLogPrefix() + "Fix state: COMPLETE");
                onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", -123));
            }

            // Stops here if the slot rejects the move to state 10, so a close the slot rejects
            // does not rebuild it or schedule caching again.
            if (!rewarded.attemptStateTransition(10)) {
                return;
            }

            onRewardedVideoClosed(rewarded);
        }

        private boolean isRewardPossible(long startedTimestamp) {
            // Example: started at 40000 ms elapsed, checked at 49000 ms gives 9000 < 12000, so no
            // reward; a negative timestamp means no start is pending.
            return startedTimestamp >= 0 &&
                    mSessionTracker.isSessionActive() &&
                    (SystemClock.elapsedRealtime() - startedTimestamp >= 12 * 1000);
        }

        /**
         * Shared close path for a normal close and a playback error: clears the start time, resets
         * the acceptor's stored info for the network, rebuilds the slot, emits event 5 and
         * schedules caching after a delay.
         */
        private void onRewardedVideoClosed(MoPubRewarded rewarded) {
            mVideoStartedTimestamp = -1;

            mRewardedAcceptor.getStorage().resetRewardedInfo(rewarded.getNetworkName());
            // The slot is rebuilt before event 5 is emitted, so anything reacting to the event
            // already sees the new instance.
            recreateRewarded(rewarded.getAdUnit());
            mCallbackSubject.onNext(5);

            cacheRewardedVideoDelayed();
        }
    }
}
