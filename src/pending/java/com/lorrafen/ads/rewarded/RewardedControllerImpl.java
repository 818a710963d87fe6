/*
 * Coordinates the rewarded ads that a subclass supplies through elements(), deciding when they
 * load and which one shows. Every load trigger (enable, mediator initialized, foreground,
 * reconnect, scheduled retry) goes through cacheRewardedVideo. That method checks server config,
 * the local switch, the foreground flag, mediator readiness, network and whether any ad is already
 * cached or loading, then runs the subclass's cacheOnMainThread on the main thread. A show checks
 * config, switch, placement and cache, and falls back to LanviTec when nothing is cached.
 * Otherwise it enables the callback fix and shows the first cached ad that accepts. Ad callbacks,
 * a current-readiness signal and translated LanviTec callbacks are merged into one observable.
 */
package com.lorrafen.ads.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.rewarded.config.RewardedConfig;
import com.lorrafen.ads.utils.ThreadUtils;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.lanvitec.LanviTec;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.rx.Optional;
import com.lorrafen.web.ConnectionManager;
import com.mopub.network.ImpressionData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller that will receive all ads callbacks and give state methods.
 */
public abstract class RewardedControllerImpl<R extends Rewarded> implements RewardedControllerExt {

    private final ConnectionManager mConnectionManager;

    /**
     * Local on/off switch; it is atomic so that enable and disable can use compare-and-set.
     */
    private final AtomicBoolean mEnabled;
    /**
     * Replays the latest switch value, starting with false, to each subscriber of
     * isRewardedEnabled.
     */
    private final BehaviorSubject<Boolean> mEnabledSubject;

    /**
     * Makes sure initializeMediationSdk is called only on the first setConfig.
     */
    private final AtomicBoolean mMediatorInitializeCalled;
    /**
     * Set by onMediationSdkInitialized; until then canCache refuses every load.
     */
    private final AtomicBoolean mMediatorInitializeFinished;
    /**
     * True only between moveForeground and moveBackground; it starts false, so nothing loads or
     * schedules a retry before the first moveForeground.
     */
    private final AtomicBoolean mRetryOnFail;

    /**
     * Set by subclasses; while it is true, canCache refuses to start another load.
     */
    protected final AtomicBoolean mPreBidLoading;

    @Nullable
    private Disposable mCacheDisposable;

    @NonNull
    protected final PublishSubject<Integer> mCallbackSubject;
    private final PublishSubject<ImpressionData> mRevenueSubject;

    @NonNull
    private final LanviTec mLanviTec;

    @NonNull
    protected RewardedConfig mConfig;

    @NonNull
    private final RewardedCallbackFix<R> mCallbackFix;

    public RewardedControllerImpl(@NonNull ConnectionManager connectionManager) {
        mConnectionManager = connectionManager;

        mEnabled = new AtomicBoolean(false);
        mEnabledSubject = BehaviorSubject.createDefault(false);

        mMediatorInitializeCalled = new AtomicBoolean(false);
        mMediatorInitializeFinished = new AtomicBoolean(false);
        mRetryOnFail = new AtomicBoolean(false);

        mPreBidLoading = new AtomicBoolean(false);

        mCallbackSubject = PublishSubject.create();

        mRevenueSubject = PublishSubject.create();

        mLanviTec = LanviTec.getInstance();

        mConfig = RewardedConfig.empty();

        // Anonymous RewardedCallbackFix built on mCallbackSubject; its fixRewardedState override
        // routes to this controller's abstract fixRewardedState.
        mCallbackFix = new RewardedCallbackFix<R>(mCallbackSubject) {
            @Override
            public void fixRewardedState(R element, int state) {
                RewardedControllerImpl.this.fixRewardedState(element, state);
            }
        };
    }

    @Override
    public final void setConfig(@NonNull RewardedConfig config) {
        mConfig = config;
        // getAndSet makes only the first call initialize the mediator; later calls only replace
        // mConfig and reach onConfigUpdate.
        if (!mMediatorInitializeCalled.getAndSet(true)) {
            initializeMediationSdk(config);
        }
        onConfigUpdate(config);
    }

    /**
     * Must be overridden if config update should affect mediator sdk.
     */
    protected void onConfigUpdate(@NonNull RewardedConfig config) {

    }

    /**
     * Must be overridden by custom mediator sdk initialization.
     */
    protected abstract void initializeMediationSdk(@NonNull RewardedConfig config);

    /**
     * Getter for {@link Rewarded} callback observable.
     *
     * @return {@link Rewarded} callback observable.
     */
    @NonNull
    @Override
    public final Observable<Integer> asRewardedObservable() {
        // Runs on each subscription: it emits 1 once if an ad or LanviTec is ready, then
        // completes. This lets a new subscriber learn the current readiness, which the
        // PublishSubject would not replay.
        Observable<Integer> statusObservable =
                Observable.create((ObservableEmitter<Integer> emitter) -> {
                    if (isRewardedVideoCached() || mLanviTec.isRewardedReadyToShow()) {
                        emitter.onNext(1);
                    }
                    emitter.onComplete();
                });
        return mCallbackSubject.mergeWith(statusObservable)
                .mergeWith(mLanviTec.asLanviTecRewardedObservable()
                        // Translate cross promo callback codes into rewarded callback codes
                        .map(it -> {
                            // Maps 101 to 2, 102 to 5 and 103 to 4; any other LanviTec code
                            // becomes 0.
                            switch (it) {
                                case 101:
                                    return 2;
                                case 102:
                                    return 5;
                                case 103:
                                    return 4;
                            }
                            return 0;
                        }));
    }

    @Override
    public final void enableRewardedVideo() {
        AdLog.i(LogTag.REWARDED, "Enable called");
        // compareAndSet makes a repeated enable a no-op instead of emitting true again and caching
        // again.
        if (mEnabled.compareAndSet(false, true)) {
            mEnabledSubject.onNext(true);
            cacheRewardedVideo();
        } else {
            AdLog.w(LogTag.REWARDED, "Already enabled");
        }
    }

    @Override
    public final void disableRewardedVideo() {
        AdLog.i(LogTag.REWARDED, "Disable called");
        if (mEnabled.compareAndSet(true, false)) {
            // Only the scheduled retry timer is cancelled here; the switch is already false, so
            // canCache refuses new loads.
            cancelPendingCache();
            mEnabledSubject.onNext(false);
        } else {
            AdLog.w(LogTag.REWARDED, "Already disabled");
        }
    }

    @NonNull
    @Override
    public Observable<Boolean> isRewardedEnabled() {
        return mEnabledSubject;
    }

    /**
     * Rewarded implementation must call this callback when initialization was finished successfully.
     */
    protected final void onMediationSdkInitialized() {
        AdLog.i(LogTag.REWARDED, "Mediator successfully initialized");
        // Set before caching, because canCache refuses while this flag is false.
        mMediatorInitializeFinished.set(true);
        cacheRewardedVideo();
    }

    @Override
    public final void moveForeground() {
        AdLog.i(LogTag.REWARDED, "Move foreground");
        // Set before caching for the same reason; it also lets scheduleCache arm retries again.
        mRetryOnFail.set(true);
        cacheRewardedVideo();
    }

    @Override
    public void connectionStateChanged(boolean connected) {
        // Only a reconnect triggers a load; a lost connection is ignored here.
        if (connected) {
            cacheRewardedVideo();
        }
    }

    @Override
    public final void moveBackground() {
        AdLog.i(LogTag.REWARDED, "Move background");
        // Clearing the flag makes canCache and scheduleCache refuse until the next moveForeground.
        mRetryOnFail.set(false);
        // Cancel automatic reload while in background
        cancelPendingCache();
    }

    /**
     * Checks run in a fixed order and the first failure is logged. For example, with everything
     * enabled and online but one ad in STATE_LOADING, the result is false with "already cached or
     * loading".
     */
    private boolean canCache() {
        AdLog.v(LogTag.REWARDED, "Cache attempt");
        if (!mConfig.isEnabled()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: disabled on server.");
            return false;
        }
        if (!mEnabled.get()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: disabled locally.");
            return false;
        }
        if (!mRetryOnFail.get()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: retry now allowed.");
            return false;
        }
        if (!mMediatorInitializeFinished.get()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: mediator not initialized.");
            return false;
        }
        if (!mConnectionManager.isNetworkAvailable()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: no connection.");
            return false;
        }
        if (isCachedOrLoading()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: already cached or loading.");
            return false;
        }
        if (mPreBidLoading.get()) {
            AdLog.i(LogTag.REWARDED, "Cache attempt failed: PreBid already loading.");
            return false;
        }
        return true;
    }

    protected final void cacheRewardedVideo() {
        if (canCache()) {
            // Drops any armed retry timer so it cannot fire a second load after this one starts.
            cancelPendingCache();
            if (ThreadUtils.isMainThread()) {
                cacheOnMainThread();
            } else {
                // Off the main thread, the load is posted to the Android main scheduler, and this
                // method returns before cacheOnMainThread runs.
                Completable.complete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(this::cacheOnMainThread)
                        .subscribe();
            }
        }
    }

    protected abstract void cacheOnMainThread();

    /**
     * Arms a one-shot timer that calls cacheRewardedVideo, which re-runs every canCache check when
     * it fires. An earlier timer is replaced, and nothing is armed while in background.
     */
    protected final synchronized void scheduleCache(long timeoutMillis) {
        if (!mRetryOnFail.get()) {
            return;
        }
        cancelPendingCache();
        AdLog.v(LogTag.REWARDED, "Schedule cache in: " + timeoutMillis);
        // Completable.timer emits on the RxJava computation scheduler, which is why
        // cacheRewardedVideo has to move to the main thread itself.
        mCacheDisposable = Completable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                .doOnComplete(this::cacheRewardedVideo)
                .subscribe();
    }

    /**
     * Synchronized together with scheduleCache so that disposing and replacing the timer do not
     * interleave.
     */
    private synchronized void cancelPendingCache() {
        if (mCacheDisposable != null) {
            mCacheDisposable.dispose();
            mCacheDisposable = null;
        }
    }

    @Override
    public final boolean isRewardedVideoCached(@Nullable String placement) {
        // Requires both a configured placement and a cached ad; LanviTec readiness is not
        // considered here.
        return mConfig.hasPlacement(placement) && isRewardedVideoCached();
    }


    /**
     * Checks if any of rewarded used by controller is cached.
     */
    @Override
    public boolean isRewardedVideoCached() {
        // Keeps only true values and blocks for the first one; no cached ad, an empty source or an
        // error gives false.
        return elements()
                .map(Rewarded::isCached)
                .filter(it -> it)
                .defaultIfEmpty(false)
                .onErrorReturnItem(false)
                .blockingFirst();
    }

    private boolean isCachedOrLoading() {
        // Same blocking pattern as isRewardedVideoCached, but an ad in STATE_LOADING also counts.
        return elements()
                .map(element -> element.isCached() || element.isLoading())
                .filter(it -> it)
                .defaultIfEmpty(false)
                .onErrorReturnItem(false)
                .blockingFirst();
    }

    /**
     * Checks run in order and the first failure is logged. The LanviTec fallback is used only when
     * no ad is cached, LanviTec is ready and the resumed activity is a FragmentActivity. Its
     * result is returned without enabling the callback fix.
     */
    @Override
    public final boolean showRewardedVideo(@NonNull String placement) {
        AdLog.i(LogTag.REWARDED, "Show attempt");
        if (!mConfig.isEnabled()) {
            AdLog.i(LogTag.REWARDED, "Show attempt failed: disabled on server.");
            return false;
        }

        if (!mEnabled.get()) {
            AdLog.i(LogTag.REWARDED, "Show attempt failed: disabled locally.");
            return false;
        }

        if (!mConfig.hasPlacement(placement)) {
            AdLog.i(LogTag.REWARDED,
                    "Show attempt failed: placement " + placement + " disabled");
            return false;
        }

        if (!isRewardedVideoCached()) {
            AdLog.i(LogTag.REWARDED, "Show attempt failed: not cached.");

            if (mLanviTec.isRewardedReadyToShow()) {
                Activity activity = Lifecycle.asActivityTracker().getResumedActivity();
                if (activity instanceof FragmentActivity) {
                    AdLog.i(LogTag.REWARDED, "Attempt to show LanviTec");
                    return mLanviTec.showRewarded(activity);
                }
            } else {
                AdLog.i(LogTag.REWARDED, "Attempt to show LanviTec failed. Not cached");
            }
            return false;
        }

        // Enable fix
        if (ThreadUtils.isMainThread()) {
            // On the main thread, the fix is enabled and the show runs synchronously; any error
            // becomes false, and a false result disables the fix again.
            return Completable
                    .fromAction(() -> mCallbackFix.enable(elements()))
                    .andThen(showOnMainThread(placement))
                    .onErrorReturnItem(false)
                    .doOnSuccess(success -> {
                        if (!success) {
                            mCallbackFix.disable();
                        }
                    })
                    .blockingGet();
        } else {
            // From another thread, enabling the fix and subscribing the show happen on the main
            // thread, while blockingGet holds the caller until the result arrives.
            return Completable.complete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> mCallbackFix.enable(elements()))
                    .andThen(showOnMainThread(placement))
                    .onErrorReturnItem(false)
                    .doOnSuccess(success -> {
                        if (!success) {
                            mCallbackFix.disable();
                        }
                    })
                    .blockingGet();
        }
    }

    private Single<Boolean> showOnMainThread(@NonNull String placement) {
        // Elements are tried lazily in order: show is called only on cached ones, and firstOrError
        // stops at the first success. For example, with A cached but refusing, B cached and
        // accepting, and C cached, A and B are asked and C is not. No success gives false, and
        // onShowRequested runs only on true.
        return elements()
                .filter(Rewarded::isCached) // Only cached
                .filter(element -> element.show(placement)) // Break sequence after successful show
                .map(element -> true)
                .firstOrError()
                .onErrorReturnItem(false)
                .doOnSuccess(success -> {
                    if (success) {
                        onShowRequested();
                    }
                });
    }

    @NonNull
    @Override
    public final Optional<Event> getShowingCreativeInfo() {
        // Blocks for the first showing ad and wraps its creative info, which may itself be null;
        // when no ad is showing, an empty Optional is returned.
        return elements()
                .filter(Rewarded::isShowing)
                .map(element -> new Optional<>(element.getCreativeInfo()))
                .defaultIfEmpty(new Optional<>(null))
                .blockingFirst();
    }

    /**
     * Hook method that executed after successful call of show. Must update the state of ad to
     * display it correctly.
     */
    protected void onShowRequested() {

    }

    @NonNull
    @Override
    public Observable<ImpressionData> getRevenueObservable() {
        return mRevenueSubject;
    }

    /**
     * Passes non-null impression data to the revenue observable.
     */
    protected void onImpression(@Nullable ImpressionData impressionData) {
        // RxJava 2 subjects reject null items, so null impression data is dropped.
        if (impressionData != null) {
            mRevenueSubject.onNext(impressionData);
        }
    }

    /**
     * Method marked as abstract because it will have some additional logic inside which should be
     * overriden. Data backend should return all elements. Controller will use elements method
     * internally for all its needs.
     */
    @NonNull
    protected abstract Observable<R> elements();

    /**
     * Fix rewarded state to display it correctly from callbacks. Must contain only fixing code here
     */
    protected abstract void fixRewardedState(R element, @RewardedState int state);

    /**
     * Lifecycle hooks are empty here; subclasses may override them.
     */
    @Override
    public void onCreate(@NonNull Activity activity) {

    }

    @Override
    public void onStart(@NonNull Activity activity) {

    }

    @Override
    public void onResume(@NonNull Activity activity) {

    }

    @Override
    public void onPause(@NonNull Activity activity) {

    }

    @Override
    public void onStop(@NonNull Activity activity) {

    }

    @Override
    public void onDestroy(@NonNull Activity activity) {

    }

}
