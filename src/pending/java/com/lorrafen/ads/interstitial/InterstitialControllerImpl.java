/*
 * Decides when a set of interstitials, supplied by a subclass through elements(), may load and
 * show. A load runs only when the server config and local switch are on, the app is in the
 * foreground, the mediation SDK is initialized and a network is available. Enable, foreground,
 * reconnection, SDK readiness and scheduleCache timers each trigger attempts, which run on the
 * main thread. A show also needs an allowed placement and enough time since the last interstitial
 * and rewarded shows, then asks elements in order until one starts. Callback events reach
 * subscribers through mCallbackSubject, fed by an InterstitialCallbackFix enabled for each show
 * attempt.
 */
package com.lorrafen.ads.interstitial;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.AdLimitedReason;
import com.lorrafen.ads.interstitial.config.InterstitialConfig;
import com.lorrafen.ads.utils.ThreadUtils;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.rx.Optional;
import com.lorrafen.web.ConnectionManager;
import com.mopub.network.ImpressionData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InterstitialControllerImpl<I extends Interstitial> implements InterstitialControllerExt {

    protected static final long RETRY_NO_ACTIVITY_MS = 2000;

    /**
     * Local on/off switch; compareAndSet in enable and disable makes each change take effect only
     * once.
     */
    @NonNull
    private final AtomicBoolean mEnabled;

    /**
     * Guards initializeMediationSdk so it runs only on the first setConfig.
     */
    @NonNull
    private final AtomicBoolean mMediatorInitializeCalled;

    /**
     * Set by onMediationSdkInitialized; canCache refuses every load until then.
     */
    @NonNull
    private final AtomicBoolean mMediatorInitializeFinished;

    // This flag is set to true on moveForeground and moveBackground to false.
    @NonNull
    private final AtomicBoolean mRetryOnFail;

    /**
     * Carries interstitial callback events, written by the callback fix and merged into
     * asInterstitialObservable.
     */
    @NonNull
    protected final PublishSubject<Integer> mCallbackSubject;

    /**
     * Enabled just before a show and disabled again when no element starts; state corrections are
     * passed to the subclass through fixInterstitialState.
     */
    @NonNull
    private final InterstitialCallbackFix<I> mCallbackFix;

    @NonNull
    private final InterstitialControllerLogger mLogger;

    @NonNull
    private final ConnectionManager mConnectionManager;

    @NonNull
    protected InterstitialConfig mConfig;

    @NonNull
    private PublishSubject<ImpressionData> mRevenueSubject;

    /**
     * Pending delayed cache timer; only scheduleCache and cancelPendingCache touch it, and both
     * are synchronized on this controller.
     */
    @Nullable
    private Disposable mCacheDisposable;

    /**
     * Both times are compared with SystemClock.uptimeMillis, so setShown and setRewardedShown must
     * be given times from that clock. While a time is still zero, the measured gap is the whole
     * uptime.
     */
    private long mLastShowTime;
    private long mLastRewardedShowTime;

    /**
     * Replays the latest enabled value to new subscribers, starting as false.
     */
    private final BehaviorSubject<Boolean> mEnabledSubject;

    /**
     * Everything starts off: not enabled, not in the foreground, mediator not initialized and an
     * empty config, so no load happens until all of these change.
     */
    public InterstitialControllerImpl(@NonNull ConnectionManager connectionManager) {
        mConnectionManager = connectionManager;
        mEnabled = new AtomicBoolean(false);
        mEnabledSubject = BehaviorSubject.createDefault(false);
        mMediatorInitializeCalled = new AtomicBoolean(false);
        mMediatorInitializeFinished = new AtomicBoolean(false);
        mRetryOnFail = new AtomicBoolean(false);
        mCallbackSubject = PublishSubject.create();
        mRevenueSubject = PublishSubject.create();
        mLogger = new InterstitialControllerLogger();
        mConfig = InterstitialConfig.empty();
        mCallbackFix = new InterstitialCallbackFix<I>(mCallbackSubject) {
            @Override
            public void fixInterstitialState(@NonNull I element, int state) {
                InterstitialControllerImpl.this.fixInterstitialState(element, state);
            }
        };
    }

    protected abstract Observable<I> elements();

    protected abstract void fixInterstitialState(@NonNull I element, int attemptedState);


    /*
     * {@link InterstitialController} interface methods.
     */

    @Override
    public final void setConfig(@NonNull InterstitialConfig config) {
        // The config is stored first so initializeMediationSdk and later cache checks see it;
        // getAndSet ensures only the first call initializes the SDK.
        mConfig = config;
        if (!mMediatorInitializeCalled.getAndSet(true)) {
            initializeMediationSdk(config);
        }
        onConfigUpdate(config);
    }

    protected void onConfigUpdate(@NonNull InterstitialConfig config) {
        // Optional call override
    }

    protected abstract void initializeMediationSdk(@NonNull InterstitialConfig config);

    @NonNull
    @Override
    public final Observable<Integer> asInterstitialObservable() {
        // Emits 1 at subscription when an element is already loaded, so a late subscriber learns
        // about an existing ad as well as the live events from the subject.
        Observable<Integer> cachedObservable = Observable.create(emitter -> {
            if (isInterstitialCached()) {
                emitter.onNext(1);
            }
            emitter.onComplete();
        });
        return mCallbackSubject.mergeWith(cachedObservable);
    }

    @Override
    public final void enableInterstitial() {
        AdLog.i(LogTag.INTER, "Enable called");
        // The first enable triggers a cache attempt at once; a repeated enable only logs.
        if (mEnabled.compareAndSet(false, true)) {
            mEnabledSubject.onNext(true);
            cacheInterstitial();
        } else {
            AdLog.w(LogTag.INTER, "Already enabled");
        }
    }

    @Override
    public final void disableInterstitial() {
        AdLog.i(LogTag.INTER, "Disable called");
        // The pending timer is cancelled before subscribers see false; interstitials that are
        // already loaded stay loaded.
        if (mEnabled.compareAndSet(true, false)) {
            cancelPendingCache();
            mEnabledSubject.onNext(false);
        } else {
            AdLog.w(LogTag.INTER, "Already disabled");
        }
    }

    @Override
    public Observable<Boolean> isInterstitialEnabled() {
        return mEnabledSubject;
    }

    /**
     * Subclasses call this once their mediation SDK is ready; it unblocks canCache and starts the
     * first load.
     */
    protected final void onMediationSdkInitialized() {
        AdLog.i(LogTag.INTER, "Mediator successfully initialized");
        mMediatorInitializeFinished.set(true);
        cacheInterstitial();
    }

    private long now() {
        // Uptime clock, which all the show delays below are measured against.
        return SystemClock.uptimeMillis();
    }

    private long delta(long since) {
        return now() - since;
    }


    /*
     * {@link AdController} interface methods.
     */

    @Override
    public void moveForeground() {
        AdLog.i(LogTag.INTER, "Move foreground");
        // Moving to the foreground allows loads and timed retries again and tries a load right
        // away.
        mRetryOnFail.set(true);
        cacheInterstitial();
    }

    @Override
    public void connectionStateChanged(boolean isConnected) {
        if (isConnected) cacheInterstitial();
    }

    @Override
    public void moveBackground() {
        AdLog.i(LogTag.INTER, "Move background");
        // In the background scheduleCache becomes a no-op, and any pending timer is dropped.
        mRetryOnFail.set(false);
        cancelPendingCache();
    }


    /*
     * Cache logic.
     */

    private boolean canCache() {
        AdLog.v(LogTag.INTER, "Cache attempt");
        if (!mConfig.isEnabled()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: disabled on server.");
            return false;
        }
        if (!mEnabled.get()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: disabled locally.");
            return false;
        }
        if (!mRetryOnFail.get()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: retry now allowed.");
            return false;
        }
        if (!mMediatorInitializeFinished.get()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: mediator not initialized.");
            return false;
        }
        if (!mConnectionManager.isNetworkAvailable()) {
            AdLog.i(LogTag.INTER, "Cache attempt failed: no connection.");
            return false;
        }
        return true;
    }

    protected void cacheInterstitial() {
        // Any pending timer is cancelled so this attempt replaces it. Off the main thread, the
        // load is posted to the main thread and this method returns before it runs.
        if (canCache()) {
            cancelPendingCache();
            if (ThreadUtils.isMainThread()) {
                cacheOnMainThread();
            } else {
                Completable.complete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(this::cacheOnMainThread)
                        .subscribe();
            }
        }
    }

    protected void cacheOnMainThread() {
        // Only elements in the initialized state are asked to load, and no bid is passed to them.
        elements()
                .filter(Interstitial::canCache)
                .doOnNext(interstitial -> interstitial.cache(null))
                .subscribe();
    }

    @Override
    public final boolean isInterstitialCached(String placement) {
        // Requires the placement to be allowed by the config as well as a loaded element.
        return mConfig.hasPlacement(placement) && isInterstitialCached();
    }

    @Override
    public final boolean isInterstitialCached() {
        // Blocks the caller until elements emits a loaded element or completes, and returns false
        // when none is loaded.
        return elements()
                .map(Interstitial::isCached)
                .filter(isCached -> isCached)
                .defaultIfEmpty(false)
                .blockingFirst();
    }

    protected final synchronized void scheduleCache(long delayMs) {
        // Timed retries are allowed only while in the foreground, and a new schedule replaces an
        // earlier one. The timer fires on RxJava's computation scheduler, and cacheInterstitial
        // then moves the work to the main thread.
        if (!mRetryOnFail.get()) {
            return;
        }
        cancelPendingCache();
        AdLog.v(LogTag.INTER, "Schedule cache in: " + delayMs);
        mCacheDisposable = Completable.timer(delayMs, TimeUnit.MILLISECONDS)
                .doOnComplete(this::cacheInterstitial)
                .subscribe();
    }

    private synchronized void cancelPendingCache() {
        if (mCacheDisposable != null) {
            mCacheDisposable.dispose();
            mCacheDisposable = null;
        }
    }

    /*
     * Show logic.
     */

    @Override
    public final boolean showInterstitial(String placement) {
        AdLog.i(LogTag.INTER, "Show attempt");

        if (!mConfig.isEnabled()) {
            AdLog.i(LogTag.INTER, "Show attempt failed: disabled on server.");
            return false;
        }
        if (!mEnabled.get()) {
            AdLog.i(LogTag.INTER, "Show attempt failed: disabled locally.");
            return false;
        }

        if (!mConfig.hasPlacement(placement)) {
            AdLog.i(LogTag.INTER, "Show attempt failed: placement " + placement + " disabled");
            return false;
        }

        // With a 30000 ms delay, a last show at uptime 100000 and now at 120000, the 20000 ms gap
        // is below the delay, so the show is refused and logged as limited.
        if (delta(mLastShowTime) < mConfig.getDelay()) {
            AdLog.i(LogTag.INTER, "Show attempt failed: limited.");
            mLogger.logLimited(AdLimitedReason.INTER_TIME, mConfig.getDelay());
            return false;
        }

        if (delta(mLastRewardedShowTime) < mConfig.getRewardedDelay()) {
            AdLog.i(LogTag.INTER, "Show attempt failed: limited by rewarded.");
            mLogger.logLimited(AdLimitedReason.REWARDED_TIME, mConfig.getRewardedDelay());
            return false;
        }

        // The callback fix is enabled before elements are asked to show and disabled again when
        // none starts. Off the main thread the same chain is posted to the main thread, and the
        // caller blocks in blockingGet until it finishes.
        if (ThreadUtils.isMainThread()) {
            return Completable.fromAction(() -> mCallbackFix.enable(elements()))
                    .andThen(showOnMainThread(placement))
                    .onErrorReturnItem(false)
                    .doOnSuccess(result -> {
                        if (!result) {
                            mCallbackFix.disable();
                        }
                    })
                    .blockingGet();
        } else {
            return Completable.complete().observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> mCallbackFix.enable(elements()))
                    .andThen(showOnMainThread(placement))
                    .onErrorReturnItem(false)
                    .doOnSuccess(result -> {
                        if (!result) {
                            mCallbackFix.disable();
                        }
                    })
                    .blockingGet();
        }
    }

    @NonNull
    private Single<Boolean> showOnMainThread(String placement) {
        // firstOrError stops at the first element whose show returns true, so later elements are
        // not asked; if none starts, the result is false.
        return elements()
                .filter(interstitial -> interstitial.show(placement))
                .map(interstitial -> true)
                .firstOrError()
                .onErrorReturnItem(false);
    }

    /*
     * Other methods.
     */

    @Override
    public final Optional<Event> getShowingCreativeInfo() {
        // Returns the creative info of the first showing element, or an Optional holding null when
        // none is showing.
        return elements()
                .filter(Interstitial::isShowing)
                .map(interstitial -> new Optional<>(interstitial.getCreativeInfo()))
                .defaultIfEmpty(new Optional<>(null))
                .blockingFirst();
    }

    @Override
    public Observable<ImpressionData> getRevenueObservable() {
        return mRevenueSubject;
    }

    protected void onImpression(@Nullable ImpressionData data) {
        // Null impression data is dropped rather than emitted.
        if (data != null) {
            mRevenueSubject.onNext(data);
        }
    }

    @Override
    public void setRewardedShown(long time) {
        mLastRewardedShowTime = time;
    }

    @Override
    public void setShown(long time) {
        mLastShowTime = time;
    }
}
