/*
 * Runs one banner slot with two MoPub views inside a BannerSwitcher, so that one view can load
 * while the other is on screen. showBanner leads to showOnUiThread, which checks the server
 * config, the local enable flag, the banner height, the ad units and whether the banner is already
 * shown, and then builds the views and starts loading. Each load first asks BidManager for a bid
 * and then calls loadAd, and BannerCallback updates each view's loading and loaded flags. In
 * precache mode a SwapTimer switches between the two views; in standard mode each load of view 0
 * schedules the next one. mBanners is shared state: it is non-null only while shown, and
 * hideOnUiThread tears it down.
 */
package com.lorrafen.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdRetryTimeout;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.R;
import com.lorrafen.ads.banner.config.BannerConfig;
import com.lorrafen.ads.bid.Bid;
import com.lorrafen.ads.bid.BidManager;
import com.lorrafen.ads.bid.utils.BidUtils;
import com.lorrafen.ads.mopub.MoPubKeywords;
import com.lorrafen.ads.mopub.MoPubManager;
import com.lorrafen.ads.mopub.MoPubRetryTimeout;
import com.lorrafen.ads.safety.acceptor.BannerAcceptor;
import com.lorrafen.ads.utils.DeviceUtils;
import com.lorrafen.ads.utils.ThreadUtils;
import com.lorrafen.ads.utils.Timer;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.session.Session;
import com.lorrafen.rx.Optional;
import com.lorrafen.web.ConnectionManager;
import com.mopub.common.MoPub;
import com.mopub.common.util.Views;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MoPubBannerController implements BannerControllerExt {

    @NonNull
    private final Context mContext;

    @NonNull
    private final BannerAdUnitHolder mAdUnitHolder = new BannerAdUnitHolder();

    @NonNull
    private final BidManager mBidManager;

    @NonNull
    private final MoPubManager mMoPubManager;

    @NonNull
    private final ConnectionManager mConnectionManager;

    @NonNull
    private final BannerAcceptor mBannerAcceptor;

    /**
     * Local enable switch. compareAndSet in enableBanner and disableBanner means only a real
     * change of state is emitted to mEnabledSubject.
     */
    private final AtomicBoolean mEnabled;

    /**
     * BehaviorSubject so that a new subscriber gets the current enabled state at once. It starts
     * as false.
     */
    private final BehaviorSubject<Boolean> mEnabledSubject;

    /**
     * Remembers a resume or suspend request that arrived before mTimer existed, so a timer created
     * later in onBannerLoaded starts only if the activity is started.
     */
    private boolean mCanStartTimer;

    private boolean mRetryOnFail;

    /**
     * Counts swaps or standard-mode loads since the last session reset. When it equals
     * mSwitchBarrier, the holder moves to its other ad unit.
     */
    private int mSwitchCounter;

    /**
     * elapsedRealtime of the last activity stop. It stays 0 until the first stop, which skips the
     * expiry check in onActivityStart.
     */
    private long mStoppedTime;

    private String mPlacement;

    private int mSwitchBarrier;

    private long mExpirationTime;

    private boolean mPrecacheEnabled;

    /**
     * Delay before a consumed view is reloaded in SwapTimer.step.
     */
    private long mPrecacheTimeLoad;

    /**
     * Delay given to SwapTimer, and also the delay between standard-mode reloads of view 0.
     */
    private long mPrecacheTimeShow;

    private BannerConfig mConfig;

    private AdRetryTimeout mRetryTimeout;

    // Logging

    @NonNull
    private final MoPubBannerLogger mAdLogger;

    /**
     * Emits the MoPub impression data after each precache swap has logged its impression.
     */
    @NonNull
    private final PublishSubject<ImpressionData> mRevenueSubject;

    /**
     * Emits creative info each time a view finishes loading.
     */
    private Subject<Optional<Event>> mLoadedSubject = PublishSubject.create();

    // Banner

    @NonNull
    private BannerSwitcher mBannerSwitcher;

    /**
     * Holds two views whose indexes match the switcher's child order. A non-null value is the
     * "already shown" marker used by show and hide.
     */
    @Nullable
    private MoPubBanner[] mBanners;

    private BannerPosition mPosition;

    /**
     * Created only in precache mode, on the first successful load. It is null in standard mode and
     * after hide.
     */
    private SwapTimer mTimer;

    /**
     * Container supplied by the caller. When it is null, showOnUiThread falls back to the
     * activity's content view.
     */
    private FrameLayout mContainer;

    /**
     * Subscription to the lifecycle events of the activity the views were built in. It is disposed
     * in destroyViews.
     */
    @Nullable
    private Disposable mBannerActivityDisposable;

    /**
     * At most one delayed load is pending, because loadOnAnyThread cancels the previous one before
     * it schedules.
     */
    @Nullable
    private Disposable mLoadDisposable;

    public MoPubBannerController(@NonNull Context context,
                                 @NonNull BidManager bidManager,
                                 @NonNull MoPubManager moPubManager,
                                 @NonNull BannerAcceptor bannerAcceptor,
                                 @NonNull ConnectionManager connectionManager) {
        mContext = context;
        mBidManager = bidManager;
        mMoPubManager = moPubManager;
        mConnectionManager = connectionManager;

        mEnabled = new AtomicBoolean(false);
        // The default value makes isBannerEnabled emit false to early subscribers.
        mEnabledSubject = BehaviorSubject.createDefault(mEnabled.get());
        mRevenueSubject = PublishSubject.create();

        mCanStartTimer = false;
        mRetryOnFail = false;

        mPlacement = "default";
        mConfig = BannerConfig.empty();
        // Built on the empty config; setConfig later replaces that config in place.
        mRetryTimeout = new MoPubRetryTimeout(mConfig);

        mPosition = BannerPosition.BOTTOM;

        mBannerSwitcher = new BannerSwitcher(mContext);
        mBannerSwitcher.setInAnimation(mContext, android.R.anim.slide_in_left);
        mBannerSwitcher.setOutAnimation(mContext, android.R.anim.slide_out_right);

        mAdLogger = new MoPubBannerLogger(context, this, bannerAcceptor.getStorage());

        mBannerAcceptor = bannerAcceptor;

        // The subscription for session resets is made once and is never disposed.
        initSwitchCounter();
    }

    @Override
    public void setConfig(@NonNull BannerConfig config) {
        mConfig = config;
        mRetryTimeout.setConfig(config);
        // Ad units from the server config feed the holder, and syncAdUnitId pushes the current one
        // to any live views.
        mAdUnitHolder.setAdUnits(config.getFirstAdUnit(), config.getSecondAdUnit());
        mSwitchBarrier = config.getSwitchBarrier();
        mPlacement = config.getPlacement();
        mExpirationTime = config.getExpirationTime();
        mPrecacheEnabled = config.isPrecacheEnabled();
        mPrecacheTimeShow = config.getPrecacheTimeShow();
        mPrecacheTimeLoad = config.getPrecacheTimeLoad();
        // When no views exist yet, this does nothing; showOnUiThread calls syncAdUnitId again
        // after createViews.
        syncAdUnitId();
    }

    private synchronized void syncAdUnitId() {
        String id = mAdUnitHolder.getAdUnit();
        // An empty id leaves the views' previous ad unit unchanged.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (mBanners != null) {
            AdLog.d(LogTag.BANNER, "set adUnitId: " + id);
            for (MoPubBanner banner : mBanners) {
                banner.setAdUnitId(id);
            }
        }
    }

    @Px
    @Override
    public int getBannerHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.banner_height);
    }

    private boolean isSupported() {
        // A banner_height dimension of 0 turns the banner off on that configuration.
        return getBannerHeight() > 0;
    }

    // region Enable / Disable

    @Override
    public void enableBanner() {
        AdLog.i(LogTag.BANNER, "Enable called");
        // A server-side disable wins over the local flag. Enabling only emits the new state;
        // showBanner must still be called to show anything.
        if (!mConfig.isEnabled()) {
            AdLog.w(LogTag.BANNER, "Unable to enable: banner disabled on server");
        } else if (!mEnabled.compareAndSet(false, true)) {
            AdLog.w(LogTag.BANNER, "Already enabled");
        } else {
            mEnabledSubject.onNext(true);
        }
    }

    @Override
    public void disableBanner() {
        AdLog.i(LogTag.BANNER, "Disable called");
        if (!mEnabled.compareAndSet(true, false)) {
            AdLog.w(LogTag.BANNER, "Already disabled");
        } else {
            // The hide is posted through observeOn(mainThread), so it runs later on the main
            // thread even when disable is called there.
            mEnabledSubject.onNext(false);
            // MainUiThread
            Completable.complete()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::hideBanner)
                    .subscribe();
        }
    }

    @Override
    public Observable<Boolean> isBannerEnabled() {
        return mEnabledSubject;
    }

    // endregion

    // region Visibility

    @Override
    public void showBanner(BannerPosition position, FrameLayout container) {
        // The position and container are stored before the show attempt, so they take effect even
        // if the attempt is posted to the main thread.
        mPosition = position;
        mContainer = container;
        show();
    }

    private void show() {
        // View work must happen on the main thread, so calls from other threads are posted there.
        if (ThreadUtils.isMainThread()) {
            showOnUiThread();
        } else {
            showOnAnyThread();
        }
    }

    private void showOnAnyThread() {
        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showOnUiThread)
                .subscribe();
    }

    @MainThread
    private synchronized void showOnUiThread() {
        AdLog.i(LogTag.BANNER, "Show attempt");

        if (!mConfig.isEnabled()) {
            AdLog.i(LogTag.BANNER, "Show attempt failed: disabled on server.");
            return;
        }

        if (!mEnabled.get()) {
            AdLog.i(LogTag.BANNER, "Show attempt failed: disabled locally.");
            return;
        }

        if (!isSupported()) {
            AdLog.i(LogTag.BANNER, "Show attempt failed: unsupported.");
            return;
        }

        if (!mAdUnitHolder.hasAdUnits()) {
            AdLog.i(LogTag.BANNER, "Show attempt failed: no adUnits.");
            return;
        }

        // A second show while shown stops here, without rebuilding the views.
        if (mBanners != null) {
            AdLog.e(LogTag.BANNER, "Show attempt failed: already shown");
            return;
        }

        // Takes the tracked activity that is in one of the listed lifecycle states.
        final Activity activity = Lifecycle.asActivityTracker()
                .getActivityInState(100, 101, 102);

        if (activity == null) {
            AdLog.e(LogTag.BANNER, "Show attempt failed: no valid activity found");
            return;
        }

        if (mContainer == null) {
            mContainer = activity.findViewById(android.R.id.content);
        }

        // Lifecycle activity events: 101 - start, 201 - stop, 202 - destroy
        mBannerActivityDisposable = Lifecycle.asActivityObservable()
                .filter(lifecycle -> lifecycle.getSecond() == activity)
                .doOnNext(lifecycle -> {
                    switch (lifecycle.getFirst()) {
                        case 201:
                            onActivityStop();
                            break;
                        case 101:
                            onActivityStart();
                            break;
                        case 202:
                            onActivityDestroy();
                            break;
                    }
                })
                .takeUntil(lifecycle -> lifecycle.getFirst() == 202)
                .subscribe();

        // Order matters: the views must exist before the ad unit is set on them, and the timer
        // flag must be set before cacheOnUiThread, whose first load may create the SwapTimer.
        createViews(activity);
        syncAdUnitId();
        attachToParentView();
        resumeTimer();
        cacheOnUiThread();
    }

    @MainThread
    private synchronized void attachToParentView() {
        AdLog.d(LogTag.BANNER, "attach to parent view");
        // The parent check stops the switcher from being added twice. The position gives the
        // layout gravity, and the height comes from banner_height.
        if (mBannerSwitcher.getParent() == null) {
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getBannerHeight(),
                    mPosition.getPosition());
            mBannerSwitcher.setLayoutParams(lp);
            mContainer.addView(mBannerSwitcher);
        }
    }

    @MainThread
    private synchronized void createViews(@NonNull Activity context) {
        AdLog.v(LogTag.BANNER, "MoPubViews createBuilder");
        mBanners = new MoPubBanner[2];
        mBanners[0] = new MoPubBanner(context);
        mBanners[1] = new MoPubBanner(context);

        for (int i = 0; i < mBanners.length; i++) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            // Autorefresh is off because refresh is driven here, by SwapTimer or by the
            // standard-mode reload.
            mBanners[i].setAutorefreshEnabled(false);
            // Each listener is bound to its array slot, and callbacks use that index to update the
            // right view.
            mBanners[i].setBannerAdListener(new BannerCallback(i));
            // Tablets get the 90-high ad size; other devices get the 50-high size.
            mBanners[i].setAdSize(DeviceUtils.isTablet(context) ?
                    MoPubView.MoPubAdSize.HEIGHT_90 : MoPubView.MoPubAdSize.HEIGHT_50);
            mBannerSwitcher.addView(mBanners[i], lp);
        }
    }

    @Override
    public void hideBanner() {
        if (ThreadUtils.isMainThread()) {
            hideOnUiThread();
        } else {
            hideOnAnyThread();
        }
    }

    private void hideOnAnyThread() {
        // MainUiThread
        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::hideOnUiThread)
                .subscribe();
    }

    @MainThread
    private synchronized void hideOnUiThread() {
        AdLog.i(LogTag.BANNER, "Hide");

        // Does nothing when not shown, so repeated hides, for example disable followed by activity
        // destroy, have no effect.
        if (mBanners == null) {
            return;
        }

        // The pending delayed load is cancelled first, so it does not fire after the views are
        // gone.
        cancelPendingLoad();
        stopTimer();
        detachFromParentView();
        destroyViews();
    }

    @MainThread
    private synchronized void detachFromParentView() {
        AdLog.d(LogTag.BANNER, "detach from parent view");
        Views.removeFromParent(mBannerSwitcher);
        // Clearing the container means a later showBanner with a null container uses the new
        // activity's content view.
        mContainer = null;
    }

    @MainThread
    private synchronized void destroyViews() {
        AdLog.v(LogTag.BANNER, "MoPubViews destroy");
        for (int i = 0; i < mBanners.length; i++) {
            mBanners[i].destroy();
            mBanners[i] = null;
        }
        mBanners = null;

        if (mBannerActivityDisposable != null) {
            mBannerActivityDisposable.dispose();
            mBannerActivityDisposable = null;
        }
        // Emptying the switcher lets the next createViews add fresh children at indexes 0 and 1.
        mBannerSwitcher.removeAllViews();
    }

    // endregion

    // region Lifecycle

    @MainThread
    private void onActivityStart() {
        // Expires cached ads after a long stop. Example: expiration 60000, stopped at 100000,
        // restarted at 170000; the gap of 70000 exceeds 60000, so both views are marked unloaded
        // and reloaded.
        if (mAdUnitHolder.hasAdUnits() && mStoppedTime > 0 &&
                SystemClock.elapsedRealtime() - mStoppedTime > mExpirationTime) {
            expire();
        }

        resumeTimer();
        cacheOnUiThread();
    }

    @MainThread
    private void onActivityStop() {
        // The stop time is recorded for the expiry check, and pending loads and the timer are
        // paused while the activity is not visible.
        mStoppedTime = SystemClock.elapsedRealtime();
        cancelPendingLoad();
        suspendTimer();
    }

    @MainThread
    private void onActivityDestroy() {
        // Destroying the host activity tears the banner down, because its views belong to that
        // activity.
        hideBanner();
    }

    @Override
    public void moveForeground() {
        // Failed loads are retried only while the app is in the foreground.
        mRetryOnFail = true;
        mAdLogger.logMissClickIfAble();
    }

    @Override
    public void connectionStateChanged(boolean connected) {
        // Regaining connectivity restarts caching that may have stopped at the "no connection"
        // check.
        if (connected) {
            cacheOnUiThread();
        }
    }

    @Override
    public void moveBackground() {
        mRetryOnFail = false;
    }

    // endregion

    @Override
    public synchronized Optional<Event> getShowingCreativeInfo() {
        Event event = null;

        // Gives an empty Optional when the switcher is detached, no child is visible, or the
        // visible view has no ad response.
        if (mBannerSwitcher.getParent() != null) {
            final int index = mBannerSwitcher.getVisibleChildIndex();

            if (index >= 0 && mBanners != null) {
                final MoPubView banner = mBanners[index];
                if (banner.getAdResponse() != null) {
                    event = mAdLogger.getCreativeInfo(banner, index);
                }
            }
        }

        return new Optional<>(event);
    }

    public Observable<Optional<Event>> asLoadObservable() {
        return mLoadedSubject;
    }

    @Override
    public Observable<ImpressionData> getRevenueObservable() {
        return mRevenueSubject;
    }

    // region Cache and load

    private synchronized void cacheOnUiThread() {
        if (mBanners == null) {
            return;
        }

        // Precache mode loads at most one view per call: the hidden one, and only if it is not
        // already loaded. Standard mode always loads view 0.
        if (mPrecacheEnabled) {
            for (int i = 0; i < mBanners.length; i++) {
                if (!mBanners[i].isLoaded() && mBannerSwitcher.getInvisibleChildIndex() == i) {
                    loadOnUiThread(i);
                    break;
                }
            }
        } else {
            loadOnUiThread(0);
        }
    }

    @AnyThread
    private void loadOnAnyThread(int index, long delay) {
        AdLog.v(LogTag.BANNER, "Schedule cache in: " + delay);
        // A newer scheduled load replaces any pending one.
        cancelPendingLoad();
        mLoadDisposable = Completable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> loadOnUiThread(index))
                .subscribe();
    }

    @MainThread
    private synchronized void loadOnUiThread(int index) {
        // Standard mode clears view 0's loaded flag so the check below lets it load again.
        if (!mPrecacheEnabled) {
            mBanners[index].setLoaded(false);
        }

        // Before the SDK is ready, the request waits for SDK init and then goes through
        // cacheOnUiThread, not straight to this index.
        if (!MoPubManager.isSdkInitialized()) {
            AdLog.d(LogTag.BANNER, "Cache attempt failed: MoPub not initialized yet");
            mMoPubManager.getSdkInitCompletable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::cacheOnUiThread)
                    .subscribe();
            return;
        }

        if (mBanners == null) {
            AdLog.e(LogTag.BANNER, "Cache attempt failed: no banner");
            return;
        }

        if (!mBanners[index].isLoading() && !mBanners[index].isLoaded()) {
            if (!mConnectionManager.isNetworkAvailable()) {
                AdLog.i(LogTag.BANNER, "Cache attempt failed: no connection.");
                return;
            }

            // A rate-limited ad unit is retried once its limit ends, with the delay reported by
            // the retry timeout.
            if (mRetryTimeout.isBlockedByRateLimit(mBanners[index].getAdUnitId())) {
                AdLog.i(LogTag.BANNER, "Cache attempt failed: request rate limited.");
                loadOnAnyThread(index, mRetryTimeout.getTimeoutUntilLimitEnds(mBanners[index].getAdUnitId()));
                return;
            }

            AdLog.i(LogTag.SDK, "Banner cache attempt with MoPub.canCollectPers... = %s", MoPub.canCollectPersonalInformation());

            // A load is starting now, so any delayed one is dropped.
            cancelPendingLoad();
            mBanners[index].setLoading(true);

            // The requested view is captured so that a bid arriving after hide or a rebuild is
            // ignored by the identity check below.
            final MoPubBanner requested = mBanners[index];
            mBidManager.loadBannerBid(requested.getImpressionId())
                    .map(Bid::getPayload)
                    .doOnError(error -> AdLog.e(LogTag.BANNER, "Error on PreBid loading %s", error.getLocalizedMessage()))
                    .onErrorReturnItem("")
                    // BidManager can return empty ad response;
                    .defaultIfEmpty("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(payload -> {
                        AdLog.i(LogTag.BANNER, "On Bid result %s", payload);
                        if (mBanners == null || mBanners[index] != requested) {
                            return;
                        }

                        MoPubKeywords.MoPubKeywordsBuilder builder = mMoPubManager.newKeywordsBuilder();
                        if (!TextUtils.isEmpty(payload)) {
                            builder.add(payload);

                            String keywords = builder.build();

                            mBanners[index].setKeywords(keywords);
                            mBanners[index].setLocalExtras(BidUtils.toLocalExtras(payload));
                        }

                        mBanners[index].loadAd();

                        mAdLogger.logRequest(index);
                        AdLog.d(LogTag.BANNER, "load # " + index);
                    }).subscribe();
        } else {
            AdLog.d(LogTag.BANNER, "Cache attempt failed: already loading or loaded");
        }
    }

    private synchronized void cancelPendingLoad() {
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
            mLoadDisposable = null;
        }
    }

    // endregion

    private void expire() {
        AdLog.d(LogTag.BANNER, "expire");
        // Marks both views as unloaded, so the next cache or timer step requests fresh ads.
        for (MoPubBanner banner : mBanners) {
            banner.setLoaded(false);
        }
    }

    // region Swap

    @MainThread
    private synchronized void swapOnUiThread(int index) {
        AdLog.d(LogTag.BANNER, "swap # " + index);

        // The shown view is marked as consumed, so the next timer step schedules a reload for it
        // once the other view is ready.
        mBanners[index].setLoaded(false);
        mBannerSwitcher.showOnly(index, false);
        incrementSwitchCounter();

        if (mBanners != null) {
            // Stored info for the network of the now-hidden view is reset before info for the new
            // view is collected.
            mBannerAcceptor.getStorage().resetBannerInfo(MoPubBannerTools.getNetworkName(mBanners[index == 0 ? 1 : 0]));

            // Collect creative data
            final MoPubBanner banner = mBanners[index];
            final int i = index;
            // Creative info extraction gets 500 ms. A timeout or error is logged and swallowed, so
            // the impression and revenue are recorded either way.
            mBannerAcceptor.findBannerCreativeInfo(banner, MoPubBannerTools.getNetworkName(banner))
                    .timeout(500, TimeUnit.MILLISECONDS)
                    .doOnComplete(() -> AdLog.v(LogTag.SAFETY, "Extracted BANNER CreativeInfo"))
                    .doOnError(error -> {
                        if (error instanceof TimeoutException) {
                            AdLog.v(LogTag.SAFETY, "Timeout on BANNER CreativeInfo extraction");
                        } else {
                            AdLog.e(LogTag.SAFETY, "Error on BANNER CreativeInfo extraction", error);
                        }
                    })
                    .onErrorComplete()
                    .doOnComplete(() -> {
                        mAdLogger.logImpression(banner, i);
                        banner.setWasImpressed(true);

                        ImpressionData impressionData = MoPubBannerTools.getImpressionData(banner);
                        if (impressionData != null) {
                            mRevenueSubject.onNext(impressionData);
                        }
                    })
                    .subscribe();
        }
    }

    @MainThread
    private void stopTimer() {
        AdLog.d(LogTag.BANNER, "stop swap timer");
        // The timer is discarded, so the next precache load creates a new one.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    @MainThread
    private void suspendTimer() {
        // The timer is kept so it can be resumed. With no timer, clearing the flag stops a timer
        // created later from starting while the activity is stopped.
        if (mTimer != null) {
            AdLog.d(LogTag.BANNER, "suspend swap timer");
            mTimer.stop();
        } else {
            mCanStartTimer = false;
        }
    }

    @MainThread
    private void resumeTimer() {
        if (mTimer != null) {
            AdLog.d(LogTag.BANNER, "resume swap timer");
            mTimer.start();
        } else {
            mCanStartTimer = true;
        }
    }

    // endregion

    // package scope getters;

    BannerPosition getPosition() {
        return mPosition;
    }

    String getPlacement() {
        return mPlacement;
    }

    String getMode() {
        // Mode label from the precache flag.
        return mPrecacheEnabled ? "precache" : "standard";
    }

    MoPubBanner getBanner(int index) {
        // Returns null once the banner is hidden.
        return mBanners != null ? mBanners[index] : null;
    }

    // region BannerAdUnitHolder
    private void initSwitchCounter() {
        // Session state 104 resets the ad unit switching
        Lifecycle.asSessionObservable()
                .flatMap(Session::asObservable)
                .filter(state -> state == 104)
                .doOnNext(state -> {
                    // On session state 104, the counter and the holder index go back to the start,
                    // and the first ad unit is pushed to live views.
                    mSwitchCounter = 0;
                    mAdUnitHolder.resetIndex();
                    syncAdUnitId();
                })
                .subscribe();
    }

    private void incrementSwitchCounter() {
        // Uses an equality check, so the switch happens once per session. Example: with barrier 3,
        // the third increment switches the ad unit, and later ones do not until the session reset.
        if (++mSwitchCounter == mSwitchBarrier) {
            mAdUnitHolder.switchAdUnit();
            syncAdUnitId();
        }
    }
    // endregion

    private final class BannerCallback extends MoPubBannerListener {
        /**
         * Index of the view this listener serves, the same as its mBanners slot and switcher
         * child.
         */
        private final int mBannerIndex;

        private BannerCallback(int i) {
            mBannerIndex = i;
        }

        @Override
        public void onBannerLoaded(MoPubView banner) {
            final String networkName = MoPubBannerTools.getNetworkName(banner);
            AdLog.d(LogTag.BANNER, "onLoaded # " + mBannerIndex + " - " + networkName);
            // The loading flag is cleared and the loaded flag set, so the cache check and
            // SwapTimer see the view as ready.
            mBanners[mBannerIndex].setLoading(false);
            mBanners[mBannerIndex].setLoaded(true);
            mAdLogger.logLoaded(banner, mBannerIndex);
            mAdLogger.logWaterfall(mBanners[mBannerIndex].getImpressionId(), MoPubBannerTools.getWaterfallData(banner));

            mLoadedSubject.onNext(new Optional<>(mAdLogger.getCreativeInfo(banner, mBannerIndex)));

            // Standard mode has no timer. The load counts as an impression at once, and view 0 is
            // reloaded after mPrecacheTimeShow.
            if (!mPrecacheEnabled) {
                if (mTimer != null) {
                    mTimer.stop();
                    mTimer = null;
                }

                loadOnAnyThread(0, mPrecacheTimeShow);
                incrementSwitchCounter();
                mAdLogger.logImpression(banner, mBannerIndex);
            } else {
                // Precache mode creates the timer on the first load only, and starts it only if a
                // resume was requested.
                if (mTimer == null) {
                    mTimer = new SwapTimer(mPrecacheTimeShow);
                    if (mCanStartTimer) {
                        mTimer.start();
                    }
                }
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            AdLog.d(LogTag.BANNER, "onFailed # " + mBannerIndex + " " + errorCode.name());
            mBanners[mBannerIndex].setLoading(false);
            mBanners[mBannerIndex].setLoaded(false);

            // Retries only in the foreground, after a delay that the retry timeout picks for this
            // ad unit.
            if (mRetryOnFail) {
                loadOnAnyThread(mBannerIndex, mRetryTimeout.getTimeout(banner.getAdUnitId()));
            }

            mAdLogger.logFailed(errorCode.name(), mBannerIndex);
            mAdLogger.logWaterfall(mBanners[mBannerIndex].getImpressionId(), MoPubBannerTools.getWaterfallData(banner));
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            AdLog.d(LogTag.BANNER, "onClicked # " + mBannerIndex);
            mAdLogger.logClicked(banner, mBannerIndex);
        }
    }

    private final class SwapTimer extends Timer {

        private SwapTimer(long delay) {
            super(delay);
        }

        @Override
        public boolean step(int iteration, long time) {
            // If both views are loaded, view 0 is dropped. The next step then sees only view 1
            // loaded, swaps to it and reloads view 0.
            if (mBanners[0].isLoaded() && mBanners[1].isLoaded()) {
                mBanners[0].setLoaded(false);
            } else if (!mBanners[0].isLoaded() && !mBanners[1].isLoaded()) {
                AdLog.d(LogTag.BANNER, "swap skipped");
            } else {
                // Exactly one view is loaded here. Example: view 1 is loaded, so view 0 is
                // scheduled to reload after mPrecacheTimeLoad and the switcher shows view 1.
                for (int i = 0; i < mBanners.length; i++) {
                    if (mBanners[i].isLoaded()) {
                        swapOnUiThread(i);
                    } else {
                        loadOnAnyThread(i, mPrecacheTimeLoad);
                    }
                }
            }
            return false;
        }
    }
}
