/*
 * Keeps one MoPub interstitial at a time, caches it once the MoPub SDK has finished initializing
 * and a usable client activity exists, and rebuilds it after a failure, a playback error or a
 * dismissal. A cache attempt runs through cacheOnMainThread. That method checks the retry
 * timeout's rate limit, asks BidManager for a bid, and passes the bid payload as keywords to the
 * interstitial's cache call. The inner listener receives the interstitial's callbacks and gates
 * most of them on attemptStateTransition. It then forwards codes to the inherited
 * mCallbackSubject, emits Loaded and NoFill events on mAdditionalAdsEventSubject, and starts
 * caching again. mMainInter is shared state that recreateInter swaps out, so every stream built
 * from elements() acts on whichever instance was current when elements() was called.
 */
package com.lorrafen.ads.interstitial.mopub;

import android.app.Activity;
import android.content.Context;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdNetworkUtils;
import com.lorrafen.ads.AdRetryTimeout;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdImpressionId;
import com.lorrafen.ads.bid.Bid;
import com.lorrafen.ads.bid.BidManager;
import com.lorrafen.ads.interstitial.Interstitial;
import com.lorrafen.ads.interstitial.InterstitialControllerImpl;
import com.lorrafen.ads.interstitial.additional.InterstitialMainController;
import com.lorrafen.ads.interstitial.additional.InterstitialMainControllerEvent;
import com.lorrafen.ads.interstitial.config.InterstitialConfig;
import com.lorrafen.ads.mopub.MoPubManager;
import com.lorrafen.ads.mopub.MoPubRetryTimeout;
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.activity.ActivityTracker;
import com.lorrafen.web.ConnectionManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.network.ImpressionData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MoPubInterstitialController
        extends InterstitialControllerImpl<MoPubInterstitial>
        implements InterstitialMainController {

    private final Context mContext;
    private final MoPubManager mMoPubManager;
    private final ActivityTracker mActivityTracker;
    private final InterstitialAcceptor mInterstitialAcceptor;

    /**
     * Set only in the constructor; startBidAuction uses it to fetch the bid whose payload becomes
     * the cache keywords.
     */
    private BidManager mBidManager;

    /**
     * Current inter for MoPub.
     */
    private MoPubInterstitial mMainInter;

    /**
     * Additional Ad Events.
     */
    private final PublishSubject<InterstitialMainControllerEvent> mAdditionalAdsEventSubject;

    /**
     * Decides both the delay before the next cache after a load failure and whether an ad unit is
     * currently rate limited; onConfigUpdate keeps its config in step.
     */
    private AdRetryTimeout mRetryTimeout;

    public MoPubInterstitialController(Context context, MoPubManager moPubManager,
                                Lifecycle lifecycle, ConnectionManager connectionManager, BidManager bidManager, InterstitialAcceptor interstitialAcceptor) {
        super(connectionManager);
        mContext = context;
        mMoPubManager = moPubManager;
        mBidManager = bidManager;
        mActivityTracker = lifecycle.getActivityTracker();
        mInterstitialAcceptor = interstitialAcceptor;
        // createInter reads mActivityTracker, mContext and mInterstitialAcceptor, so those
        // assignments must run before this line; mConfig here is whatever the superclass
        // constructor left in place.
        mMainInter = createInter(new AdImpressionId());
        mAdditionalAdsEventSubject = PublishSubject.create();
        mRetryTimeout = new MoPubRetryTimeout(mConfig);
    }

    @Override
    protected void onConfigUpdate(InterstitialConfig config) {
        super.onConfigUpdate(config);
        // The current instance and the retry timeout must both follow the new ad unit, because
        // createInter itself never sets a config.
        mMainInter.setConfig(config.getAdUnit());
        mRetryTimeout.setConfig(config);
    }

    private MoPubInterstitial createInter(AdImpressionId id) {
        // Each instance gets its own InterstitialListener, whose callbacks act on this
        // controller's shared state rather than on the instance alone.
        return new MoPubInterstitial(id, mActivityTracker, mContext, new InterstitialListener(), mInterstitialAcceptor.getStorage(), 1);
    }

    private void recreateInter(AdImpressionId id) {
        // The old instance is destroyed before it is replaced, and the new one gets the current ad
        // unit explicitly, since createInter does not apply any config.
        mMainInter.destroy();
        mMainInter = createInter(id);
        mMainInter.setConfig(mConfig.getAdUnit());
    }

    @Override
    protected void initializeMediationSdk(InterstitialConfig config) {
        // Waiting for MoPub SDK initialization to start cache
        mMoPubManager.getSdkInitCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onMediationSdkInitialized)
                .subscribe();
    }

    @Override
    protected Observable<MoPubInterstitial> elements() {
        // Emits the single instance held in mMainInter at the moment this method is called, not at
        // subscription time.
        return Observable.just(mMainInter);
    }

    @Override
    public void moveForeground() {
        super.moveForeground();
        elements().doOnNext(MoPubInterstitial::logMissClickIfAble).subscribe();
    }

    private Single<Activity> asValidActivitySingle() {
        // Waits for the first activity reported in one of the listed states that passes
        // isClientActivity and is not finishing. If the stream ends without such an activity,
        // singleOrError fails; the failure is logged here, and the subscriber in cacheOnMainThread
        // ignores it.
        return Lifecycle.asActivityTracker()
                .asActivityInStateObservable(100, 101, 102)
                .filter(AdNetworkUtils::isClientActivity)
                .filter(activity -> !activity.isFinishing())
                .take(1)
                .singleOrError()
                .doOnError(e -> AdLog.e(LogTag.INTER, "Error on observeValidActivity", e));
    }

    @Override
    protected void fixInterstitialState(MoPubInterstitial interstitial, int activityState) {
        // Replays the listener callback that matches the given activity state code, using the
        // instance's underlying SDK object; any other code leaves the interstitial unchanged.
        switch (activityState) {
            case 100:
                interstitial.onInterstitialPlaybackError(interstitial.getInterstitial());
                break;

            case 101:
                interstitial.onInterstitialShown(interstitial.getInterstitial());
                break;

            case 102:
                interstitial.onInterstitialDismissed(interstitial.getInterstitial());
                break;

            default:
                break;
        }
    }

    @Override
    protected void cacheOnMainThread() {
        // elements() is evaluated while this chain is assembled, so it holds the instance current
        // at call time. If canCache is false, firstOrError fails and the empty error handler drops
        // the failure, so no request is made.
        asValidActivitySingle()
                .ignoreElement()
                .andThen(elements())
                .filter(Interstitial::canCache)
                .firstOrError()
                .doOnSuccess(interstitial -> {
                    // A rate-limited ad unit skips the bid auction and reschedules for the time
                    // remaining until the limit ends.
                    if (mRetryTimeout.isBlockedByRateLimit(interstitial.getAdUnit())) {
                        AdLog.i(LogTag.INTER, "Cache attempt failed: request rate limited.");
                        scheduleCache(mRetryTimeout.getTimeoutUntilLimitEnds(interstitial.getAdUnit()));
                        return;
                    }

                    startBidAuction(interstitial);
                })
                .subscribe(interstitial -> { }, e -> { });
    }

    private void startBidAuction(final MoPubInterstitial interstitial) {
        // A bid error and a bid with no result both become "", so the cache call always gets a
        // keyword string. For example, if the bid fails, the payload is "" and the keywords are
        // built from an empty payload.
        mBidManager.loadInterBid(interstitial.getImpressionId())
                .map((Bid bid) -> {
                    AdLog.v(LogTag.INTER, "On Bid result %s", bid);
                    return bid.getPayload();
                })
                .doOnError(e -> AdLog.e(LogTag.INTER, "Error on PreBid loading %s", e.getLocalizedMessage()))
                .onErrorReturnItem("") // Receiving empty Bid on error
                .defaultIfEmpty("") // If hasn't payload
                .doOnSuccess(payload -> {
                    AdLog.v(LogTag.INTER, "On Bid result  %s", payload);
                    if (!interstitial.cache(mMoPubManager.newKeywordsBuilder().add(payload).build())) {
                        // A cache call that returns false is retried after 2000 ms instead of
                        // waiting for the rate-limit timeout.
                        scheduleCache(2 * 1000L);
                    }
                }).subscribe();
    }

    @Override
    public Observable<InterstitialMainControllerEvent> asAdditionalEvent() {
        // Returned as the subject itself, so subscribers see only events emitted after they
        // subscribe.
        return mAdditionalAdsEventSubject;
    }

    private class InterstitialListener extends MoPubInterstitialListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            super.onInterstitialLoaded(interstitial);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialLoaded");
            if (!interstitial.attemptStateTransition(3)) {
                return;
            }

            // Emitted only after the state transition succeeds, so a repeated load callback emits
            // neither this code nor a Loaded event.
            mCallbackSubject.onNext(1);
            // Stays null when the response carries no impression data, so a Loaded event can
            // report no revenue.
            Double revenue = null;
            ImpressionData impressionData = interstitial.getImpressionData();
            if (impressionData != null) {
                revenue = impressionData.getPublisherRevenue();
            }

            mAdditionalAdsEventSubject.onNext(new InterstitialMainControllerEvent.Loaded(revenue));
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            super.onInterstitialFailed(interstitial, errorCode);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialFailed: " + errorCode);
            if (!interstitial.attemptStateTransition(4)) {
                return;
            }

            // The replacement keeps the current impression id, and the next attempt waits for the
            // retry timeout of the failed ad unit. Only a NO_FILL error also produces a NoFill
            // event.
            recreateInter(mMainInter.getImpressionId());
            scheduleCache(mRetryTimeout.getTimeout(interstitial.getAdUnit()));

            if (errorCode == MoPubErrorCode.NO_FILL) {
                mAdditionalAdsEventSubject.onNext(InterstitialMainControllerEvent.NoFill.INSTANCE);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            super.onInterstitialShown(interstitial);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialShown");

            // Allows up to 500 ms to find creative info. A timeout or any other error is logged
            // and turned into completion, so the impression is still reported, and the state check
            // runs only after the lookup.
            mInterstitialAcceptor.findInterstitialCreativeInfo(interstitial.getNetworkName())
                    .timeout(500L, TimeUnit.MILLISECONDS)
                    .doOnError(e -> {
                        if (e instanceof TimeoutException) {
                            AdLog.v(LogTag.SAFETY, "Timeout on INTERSTITIAL CreativeInfo extraction");
                        } else {
                            AdLog.e(LogTag.SAFETY, "Error on INTERSTITIAL CreativeInfo extraction", e);
                        }
                    })
                    .onErrorComplete()
                    .doOnComplete(() -> {
                        if (!interstitial.attemptStateTransition(6)) {
                            return;
                        }

                        onImpression(interstitial.getImpressionData());
                        mCallbackSubject.onNext(2);
                    }).subscribe();


        }


        @Override
        public void onInterstitialPlaybackError(MoPubInterstitial interstitial) {
            super.onInterstitialPlaybackError(interstitial);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialPlaybackError");
            if (!interstitial.attemptStateTransition(7)) {
                return;
            }

            // Unlike a load failure, this rebuilds the interstitial with the same impression id
            // and caches at once without any retry delay.
            interstitial.logNeededFailed();
            recreateInter(interstitial.getImpressionId());
            cacheInterstitial();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            super.onInterstitialClicked(interstitial);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialClicked");

            if (!interstitial.attemptStateTransition(8)) {
                return;
            }

            mCallbackSubject.onNext(3);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            super.onInterstitialDismissed(interstitial);
            AdLog.v(LogTag.INTER, "[CALLBACK] onInterstitialDismissed");

            // Stored creative info for this network is cleared before the state check, so it is
            // reset even when the transition is rejected.
            mInterstitialAcceptor.getStorage().resetInterstitialInfo(interstitial.getNetworkName());

            if (!interstitial.attemptStateTransition(9)) {
                return;
            }

            mCallbackSubject.onNext(5);

            // Recreate inter with a new impression id and restart cache process
            recreateInter(new AdImpressionId());
            cacheInterstitial();
        }
    }
}
