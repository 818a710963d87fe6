/*
 * Keeps one process-wide consent state in stored preferences and exposes it as reactive streams:
 * consent, GDPR/CCPA applicability, limit-ad-tracking, do-not-sell and the IAB strings. Writes
 * come from setConsentState, the do-not-sell and policy/terms setters, and the region and LAT
 * detectors; a consent change can send consent through ConsentRequestManager, and when offline the
 * send waits for connectivity. The constructor wires things in a fixed order: detectors and the
 * flow manager are built before sendConsent, because hasConsent reads the flow manager. It then
 * starts the lifecycle, state-change and IAB subscriptions. The consent UI runs in ConsentActivity
 * with the built-in controller, in the caller's activity with a supplied remote controller, or by
 * launching ConsentActivity.
 */
package com.lorrafen.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.lorrafen.PublicApi;
import com.lorrafen.consent.analytics.ConsentLogger;
import com.lorrafen.consent.browser.ConsentBrowserActivity;
import com.lorrafen.consent.detector.ConsentLatDetector;
import com.lorrafen.consent.detector.ConsentRegionDetector;
import com.lorrafen.consent.iab.IABConsentManager;
import com.lorrafen.consent.iab.IABSubjectToGdpr;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.model.ConsentAds;
import com.lorrafen.consent.model.ConsentAdsIAB;
import com.lorrafen.consent.preferences.ConsentPreferenceHolder;
import com.lorrafen.consent.ui.BaseUIController;
import com.lorrafen.consent.ui.ConsentUIController;
import com.lorrafen.consent.utils.ActivityUtils;
import com.lorrafen.consent.utils.ComparableVersion;
import com.lorrafen.consent.utils.ConsentUtils;
import com.lorrafen.consent.web.ConsentRequestManager;
import com.lorrafen.extensions.AppExtKt;
import com.lorrafen.identification.Identification;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.web.ConnectionManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class Consent extends ConsentPreferenceHolder implements ConsentApi {

    /**
     * Written once under the class lock in init and volatile, so the unlocked first check in init
     * and the read in getInstance see a fully built instance.
     */
    @Nullable
    private static volatile Consent sInstance;

    /**
     * Holds the connectivity watch and in-flight server requests; clear() in sendConsent,
     * sendConsentForce and setDoNotSellDataState cancels all of them together.
     */
    @NonNull
    private final CompositeDisposable mNetworkDisposable = new CompositeDisposable();

    /**
     * Latest IAB string computed in registerIABConsentProvider, empty when the pass-on conditions
     * fail; asConsentAdsIABObservable emits nothing until this has a value.
     */
    @NonNull
    private final BehaviorSubject<String> mIABConsentSubject = BehaviorSubject.create();
    /**
     * Live LAT value, pushed at construction and on each application state 101 event; it replays
     * the last value to new subscribers, and every combineLatest using it waits for its first
     * value.
     */
    @NonNull
    private final BehaviorSubject<Boolean> mLatSubject = BehaviorSubject.create();

    /**
     * Completes once a remote controller is attached; later onComplete calls have no effect, and
     * subscribers added after completion get the completion at once, which the custom-UI path in
     * onSessionStart relies on.
     */
    @NonNull
    private final CompletableSubject mRemoteUIControllerAttachedSubject = CompletableSubject.create();

    @NonNull
    private final ConnectionManager mConnectionManager;
    @NonNull
    private final ConsentRequestManager mRequestManager;
    @NonNull
    private final IABConsentManager mIABConsentManager;
    @NonNull
    private final ConsentFlowManager mFlowManager;
    @NonNull
    private final ConsentRegionDetector mRegionDetector;
    @NonNull
    private final ConsentLatDetector mLatDetector;
    @NonNull
    private final ConsentLogger mConsentLogger;

    /**
     * Controller for the next flow; replaced by acquireConsentAsObservable (even with null), by
     * setRemoteUIController, and by showConsentUI when the activity is ConsentActivity.
     */
    @Nullable
    private BaseUIController mConsentUIController;

    /**
     * Set by useCustomUI and not cleared in this class; makes onSessionStart wait for a remote
     * controller before showing UI.
     */
    private boolean useCustomUI;

    @PublicApi
    @NonNull
    public static Consent getInstance() {
        // Requires init to have run; otherwise requireNonNull throws NullPointerException.
        Objects.requireNonNull(sInstance);
        return sInstance;
    }

    @PublicApi
    @NonNull
    public static Consent init(@NonNull Context context) {
        // Double-checked locking: the outer check skips the lock once built, the inner one stops
        // two threads that both saw null from building two instances; later calls ignore their
        // context.
        if (sInstance == null) {
            synchronized (Consent.class) {
                if (sInstance == null) {
                    sInstance = new Consent(Objects.requireNonNull(context));
                }
            }
        }
        return sInstance;
    }

    private Consent(@NonNull Context context) {
        super(context);

        ConsentLog.i("Consent %s state: %s", "consent_easy",
                ConsentUtils.consentStateToString(mConsentEasyStatePref.get()));
        ConsentLog.i("Consent %s state: %s", "consent_ads",
                ConsentUtils.consentStateToString(mConsentAdsStatePref.get()));

        mConnectionManager = ConnectionManager.getInstance(context);
        mRequestManager = new ConsentRequestManager(context,
                mConnectionManager,
                mConsentSentPref,
                mGdprDetectionPref);
        mIABConsentManager = new IABConsentManager(context);

        mConsentLogger = new ConsentLogger(mConsentEasyStatePref,
                mConsentAdsStatePref,
                mLimitAdTrackingPref,
                mGdprStatePref,
                mGdprDetectionPref,
                mDoNotSellOptionPref);
        // The value-changed streams of this detector and the LAT detector are merged in
        // registerStateChangesObservable to resend consent.
        mRegionDetector = new ConsentRegionDetector(mRequestManager,
                mConnectionManager,
                mConsentLogger,
                mGdprStatePref,
                mGdprPassedPref);
        mLatDetector = new ConsentLatDetector(Identification.getInstance(), mLimitAdTrackingPref, mGdprPassedPref);

        // Seeds mLatSubject with the first LAT reading; until this Single succeeds, the LAT stream
        // and every combined stream using it stay silent.
        mLatDetector.get().doOnSuccess(mLatSubject::onNext).subscribe();

        // Must be built before sendConsent below, because hasConsent calls
        // mFlowManager.isConsentAdsVisibleNow and a null field would throw here.
        mFlowManager = new ConsentFlowManager(context,
                mGdprStatePref,
                mLimitAdTrackingPref,
                mConsentEasyStatePref,
                mConsentAdsStatePref,
                mGdprPassedPref,
                mConsentAdsVisiblePref,
                mConsentLogger);

        // Retries an unsent consent from an earlier run; it returns at once without consent or
        // when already sent. The register calls then start subscriptions whose Disposables are not
        // kept.
        sendConsent();
        registerStateChangesObservable();
        registerLifecycleListener();
        registerIABConsentProvider();
    }

    /**
     * These static shortcuts go through getInstance, so they throw NullPointerException before
     * init.
     */
    @PublicApi
    @NonNull
    public static Observable<Boolean> asConsentObservable() {
        return getInstance().getConsentObservable();
    }

    @PublicApi
    @NonNull
    public static Observable<Integer> asGDPRAppliesObservable() {
        return getInstance().getGDPRAppliesObservable();
    }

    @PublicApi
    @NonNull
    public static Observable<Boolean> asLimitAdTrackingObservable() {
        return getInstance().getLimitAdTrackingObservable();
    }

    @PublicApi
    @Deprecated
    @NonNull
    public static Observable<Boolean> asPersonalizedAdsObservable() {
        // Emits only after all four sources have a value. Example: gdpr 1, consentAds 1, lat false
        // gives true; gdpr 1, consentAds 0 gives false; gdpr 2, lat false, doNotSell true gives
        // false.
        return Observable.combineLatest(getInstance().getGDPRAppliesObservable(),
                getInstance().getConsentAdsObservable(),
                getInstance().getLimitAdTrackingObservable(),
                getInstance().getDoNotSellOptionObservable(),
                (gdpr, consentAds, lat, doNotSell) -> {
                    // gdpr state 2 is the CCPA case
                    if (gdpr == 2) {
                        return !lat && !doNotSell;
                    } else {
                        // Outside state 2, personalized ads need GDPR state 0, or state 1 with ads
                        // consent 1; any other state gives false, and LAT on gives false in every
                        // branch.
                        return !lat && ((gdpr == 0) || ((gdpr == 1) && (consentAds == 1)));
                    }
                })
                .distinctUntilChanged();
    }

    /**
     * ConsentAds receives the four latest values in this order; distinctUntilChanged compares
     * results with ConsentAds equals to drop repeats.
     */
    @Override
    @NonNull
    public Observable<ConsentAds> asConsentAdsObservable() {
        return Observable.combineLatest(getGDPRAppliesObservable(),
                getConsentAdsObservable(),
                getLimitAdTrackingObservable(),
                getDoNotSellOptionObservable(),
                ConsentAds::new)
                .distinctUntilChanged();
    }

    /**
     * Adds the computed IAB string and the stored CCPA string to the same inputs, so it waits for
     * both the LAT and IAB subjects to hold values.
     */
    @Override
    @NonNull
    public Observable<ConsentAdsIAB> asConsentAdsIABObservable() {
        return Observable.combineLatest(getGDPRAppliesObservable(),
                getConsentAdsObservable(),
                getLimitAdTrackingObservable(),
                getDoNotSellOptionObservable(),
                mIABConsentSubject,
                mCCPAConsentStringPref.asObservable(),
                ConsentAdsIAB::new)
                .distinctUntilChanged();
    }

    @Override
    @NonNull
    public Observable<Boolean> getConsentObservable() {
        // The four values are only triggers: each emission recomputes hasConsent, which also reads
        // the flow manager's ads-screen visibility at that moment; repeated results are dropped.
        return Observable.combineLatest(mConsentEasyStatePref.asObservable(),
                mConsentAdsStatePref.asObservable(),
                mLimitAdTrackingPref.asObservable(),
                mGdprStatePref.asObservable(),
                (easy, ads, lat, gdpr) -> hasConsent())
                .distinctUntilChanged()
                .doOnNext(consent -> ConsentLog.v("Consent update to: %s", consent));
    }

    @Override
    @NonNull
    public Observable<Integer> getGDPRAppliesObservable() {
        return mGdprStatePref.asObservable();
    }

    @Override
    @NonNull
    public Observable<Integer> getConsentEasyObservable() {
        return mConsentEasyStatePref.asObservable();
    }

    @Override
    @NonNull
    public Observable<Integer> getConsentAdsObservable() {
        return mConsentAdsStatePref.asObservable();
    }

    @Override
    @NonNull
    public Observable<Boolean> getLimitAdTrackingObservable() {
        return mLatSubject;
    }

    @Override
    @NonNull
    public Observable<Boolean> getDoNotSellOptionObservable() {
        return mDoNotSellOptionPref.asObservable();
    }

    @Override
    public void setConsentState(String consentType,
                                int state) {
        ConsentLog.i("Consent %s state update: %s", consentType, ConsentUtils.consentStateToString(state));
        // A null consentType makes the String switch throw NullPointerException; an unknown type
        // changes no pref but still runs the consent check below.
        switch (consentType) {
            case "consent_ads": {
                mConsentAdsDatePref.set(System.currentTimeMillis());
                mConsentAdsStatePref.set(state);

                final int gdprState = mGdprStatePref.get();
                final boolean limitAdTracking = mLimitAdTrackingPref.get();

                ConsentLog.d("Fixing Applies %s and Lat %s",
                        ConsentUtils.gdprStateToString(gdprState),
                        limitAdTracking);

                // Snapshots the GDPR state and LAT in effect when ads consent was recorded;
                // acquireConsentAsObservable restores them from these fixed prefs before showing
                // UI while GDPR is not yet passed.
                mLimitAdTrackingFixedPref.set(limitAdTracking);
                mGdprStateFixedPref.set(gdprState);
                // Clearing the sent flag lets the sendConsent call below send instead of returning
                // early.
                mConsentSentPref.set(false);
                break;
            }
            case "consent_easy": {
                mConsentEasyDatePref.set(System.currentTimeMillis());
                mConsentEasyStatePref.set(state);
                mConsentSentPref.set(false);
                break;
            }
        }

        // Example: consent_easy set to 1 with gdpr state 0 and the ads screen hidden makes
        // hasConsent true, so screens-closed is logged with 1 if not yet passed, GDPR is marked
        // passed and consent is sent.
        if (hasConsent()) {
            if (!mGdprPassedPref.get()) {
                mConsentLogger.logScreensClosed(consentType.equals("consent_easy") ? 1 : 2);
            }

            // In state 2 an unset do-not-sell option defaults to false, stamped with the current
            // time.
            if (mGdprStatePref.get() == 2
                    && !mDoNotSellOptionPref.isSet()) {
                mDoNotSellOptionPref.set(false);
                mCCPAConsentDatePref.set(System.currentTimeMillis());
            }
            // Once passed, later acquire calls skip the UI, and the session-start and state-change
            // handlers become active.
            mGdprPassedPref.set(true);
            sendConsent();
        }
    }

    @Override
    @NonNull
    public ConsentLogger getLogger() {
        return mConsentLogger;
    }

    @Override
    public void setRemoteUIController(@Nullable BaseUIController controller) {
        ConsentLog.v("setRemoteUIController: %s", controller);
        mConsentUIController = controller;
        // Completes even for a null controller, releasing any onSessionStart wait; showConsentUI
        // then falls back to launching ConsentActivity.
        mRemoteUIControllerAttachedSubject.onComplete();
    }

    @Override
    @NonNull
    public Observable<Boolean> acquireConsentAsObservable(@NonNull FragmentActivity activity,
                                                          boolean force) {
        return acquireConsentAsObservable(activity, null, force);
    }

    @Override
    @NonNull
    public Observable<Boolean> acquireConsentAsObservable(@NonNull FragmentActivity activity,
                                                          @Nullable BaseUIController controller,
                                                          boolean force) {
        ConsentLog.v("acquireConsentAsObservable force: %s, UiController %s", force, controller);
        // Overwrites any earlier controller, including with null; a non-null one also completes
        // the attachment subject.
        mConsentUIController = controller;
        if (mConsentUIController != null) {
            mRemoteUIControllerAttachedSubject.onComplete();
        }

        // force shows UI whatever the passed flag says, though showConsentUI still returns at once
        // when consent already holds; disposing the stream resets the flow manager.
        if (force) {
            showConsentUI(activity);
            return asConsentObservable().doOnDispose(mFlowManager::reset);
        }

        // Already passed: no UI and no reset on dispose, only the stream.
        if (mGdprPassedPref.get()) {
            return asConsentObservable();
        }

        // Restoring the fixed values skips network detection entirely.
        if (hasFixedLatAndApplies()) {
            ConsentLog.d("Applying fixed values: Applies %s and Lat %s",
                    ConsentUtils.gdprStateToString(mGdprStateFixedPref.get()),
                    mLimitAdTrackingFixedPref.get());

            mGdprStatePref.set(mGdprStateFixedPref.get());
            mLimitAdTrackingPref.set(mLimitAdTrackingFixedPref.get());

            showConsentUI(activity);
            return asConsentObservable().doOnDispose(mFlowManager::reset);
        }

        // Waits for LAT and region detection; a detection error reaches the subscriber through the
        // stream, and UI is shown only on success.
        return checkGDPRRegionWithLat()
                .doOnSuccess(aVoid -> showConsentUI(activity))
                .flatMapObservable(aVoid -> asConsentObservable())
                .doOnDispose(mFlowManager::reset);
    }

    @Override
    public void useCustomUI() {
        ConsentLog.v("Use custom UI");
        useCustomUI = true;
    }

    @Override
    public void sendEventWithConsentParams(@NonNull String eventName) {
        mConsentLogger.logEventWithDefaultParams(eventName);
    }

    private void registerLifecycleListener() {
        // Each session event with state 101 retries sending; the start-of-session check runs only
        // after GDPR has been passed.
        Lifecycle.asSessionObservable()
                .filter(session -> session.getState() == 101)
                .doOnNext(session -> sendConsent())
                .filter(session -> mGdprPassedPref.get())
                .doOnNext(session -> onSessionStart())
                .subscribe();

        // On application state 101 LAT is read again and pushed to mLatSubject; flatMap lets
        // overlapping reads all deliver.
        Lifecycle.asApplicationObservable()
                .filter(state -> state == 101)
                .flatMap(state -> mLatDetector.get().toObservable())
                .doOnNext(lat -> ConsentLog.v("Realtime LAT update on App state: " + lat))
                .doOnNext(mLatSubject::onNext)
                .subscribe();
    }

    private void onSessionStart() {
        ConsentLog.d("Checking on session start");
        // Check GDPR state & LAT
        if (mConsentAdsStatePref.get() == 0) {
            // With ads consent state 0, detection is followed by waiting for a resumed activity
            // and showing UI on the main thread; errors are logged and swallowed by the empty
            // handler.
            checkGDPRRegionWithLat()
                    .flatMap(result -> ActivityUtils.asActivityResumedSingle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess((a) -> {
                        if (useCustomUI) {
                            // With custom UI the show waits until setRemoteUIController or an
                            // acquire call with a controller completes the subject.
                            mRemoteUIControllerAttachedSubject.doOnComplete(() -> showConsentUI(a)).doOnError(e -> ConsentLog.e("Error on remote ui show", e)).subscribe();
                        } else {
                            showConsentUI(a);
                        }
                    })
                    .doOnError(e -> ConsentLog.e("Error on LAT & GDPR state update", e))
                    .subscribe(a -> { }, e -> { });
        } else {
            // With ads consent already decided, only detection runs; its errors are logged.
            checkGDPRRegionWithLat().subscribe(result -> { }, e -> ConsentLog.e("Error on LAT & GDPR state update", e));
        }

        // While the CCPA string pref is unset, sends directly, bypassing the sent flag.
        if (!mCCPAConsentStringPref.isSet()) {
            ConsentLog.v("Send request after migration to CCPA version");
            sendConsentRequest();
        }
    }

    private void registerStateChangesObservable() {
        // Only changes reported as true count, each logged by type, and nothing passes before GDPR
        // is passed.
        Observable.merge(
                mRegionDetector.asValueChangedObservable()
                        .filter(aBoolean -> aBoolean)
                        .doOnNext(changed -> mConsentLogger.logAppliesChanged()),

                mLatDetector.asValueChangedObservable()
                        .filter(aBoolean -> aBoolean)
                        .doOnNext(changed -> mConsentLogger.logLatChanged()))
                .filter(changed -> mGdprPassedPref.get())
                .debounce(1, TimeUnit.SECONDS)
                .doOnNext(changed -> {
                    // The debounce above collapses bursts: a region change at 0 s and a LAT change
                    // at 0.4 s give one pass here at about 1.4 s. In state 2 an unset do-not-sell
                    // defaults to false.
                    if (mGdprStatePref.get() == 2) {
                        ConsentLog.i("Update CCPA consent state");
                        if (!mDoNotSellOptionPref.isSet()) {
                            mDoNotSellOptionPref.set(false);
                            mCCPAConsentDatePref.set(System.currentTimeMillis());
                        }
                    }
                    // Sends directly, skipping the hasConsent, sent-flag and connectivity checks
                    // of sendConsent.
                    sendConsentRequest();
                })
                .subscribe();
    }

    private boolean hasFixedLatAndApplies() {
        // In this class both fixed prefs are written only by the consent_ads case of
        // setConsentState.
        return (mGdprStateFixedPref.isSet() && mLimitAdTrackingFixedPref.isSet());
    }

    private void showConsentUI(@NonNull Activity activity) {
        ConsentLog.d("Show consent UI");

        // Returning here keeps forced acquisition from reopening screens once consent holds.
        if (hasConsent()) {
            ConsentLog.d("Consent is acquired. Ignore show");
            return;
        }

        // Inside ConsentActivity the built-in controller replaces any remote one.
        if (activity instanceof ConsentActivity) {
            mConsentUIController = new ConsentUIController(activity);
            mFlowManager.startFlow((FragmentActivity) activity, mConsentUIController);
        } else {
            // A remote controller runs the flow in the caller's activity, which must be a
            // FragmentActivity or the cast throws ClassCastException; a null or built-in
            // controller falls through to launching ConsentActivity.
            if ((mConsentUIController != null) && !(mConsentUIController instanceof ConsentUIController)) {
                mFlowManager.startFlow((FragmentActivity) activity, mConsentUIController);
            } else {
                ConsentLog.d("Start consent acquiring with new Activity");

                Intent startIntent = new Intent(activity, ConsentActivity.class);
                startIntent.setAction("com.lorrafen.consent.ACTION_FORCE_ACQUIRE");
                activity.startActivity(startIntent);
            }
        }
    }

    @NonNull
    private Single<Pair<Boolean, Integer>> checkGDPRRegionWithLat() {
        // Runs both detections and pairs their results, LAT first; fails if either fails, and
        // callers use it only as a completion signal.
        return Single.zip(mLatDetector.detect(), mRegionDetector.detect(), Pair::new);
    }

    private void registerIABConsentProvider() {
        // Once all five sources have values, the combiner pushes both the IAB and US privacy
        // strings into IABConsentManager on every emission.
        Observable.combineLatest(
                mGdprStatePref.asObservable(),
                mConsentAdsStatePref.asObservable(),
                getLimitAdTrackingObservable(),
                mIABConsentStringPref.asObservable(),
                mCCPAConsentStringPref.asObservable(),
                (gdprState, consentAdsState, lat, iabString, ccpaString) -> {
                    // Example: state 0 with LAT on gives enabled, state 2 with LAT on gives
                    // disabled, and state 1 gives enabled whatever LAT is.
                    IABSubjectToGdpr subjectToGdpr = ((gdprState == 1)
                            || ((gdprState != 2) && lat))
                            ? IABSubjectToGdpr.CMPGDPREnabled
                            : IABSubjectToGdpr.CMPGDPRDisabled;

                    // the IAB string is only passed on when GDPR applies, ads consent is given and LAT is off
                    final Pair<String, IABSubjectToGdpr> iabPair = ((gdprState == 1)
                            && (consentAdsState == 1)
                            && !lat)
                            ? new Pair<>(iabString, subjectToGdpr)
                            : new Pair<>("", subjectToGdpr);
                    // Example: state 1, ads consent 1, LAT off passes the stored IAB string; with
                    // LAT on, an empty string is passed.
                    mIABConsentManager.updateIABConsent(iabPair);
                    ConsentLog.v("IABConsent string provide: %s, subjectToGdpr %s", iabPair.first, iabPair.second);

                    mIABConsentManager.updateUSPrivacyString(ccpaString);
                    ConsentLog.v("IABConsent CCPA/USPrivacy string provide: %s", ccpaString);

                    return iabPair.first;
                })
                .doOnNext(mIABConsentSubject::onNext)
                .doOnError(e -> ConsentLog.e("Error on IABConsent string changer", e))
                .subscribe();
    }

    private boolean hasConsent() {
        // Easy consent needs state 1, while ads consent counts for any non-zero state.
        final boolean consentEasy = (mConsentEasyStatePref.get() == 1);
        final boolean consentAds = (mConsentAdsStatePref.get() != 0);

        // Ads consent is required only with LAT off and GDPR state 1, or while the ads screen is
        // shown. Example: easy 1, ads 0, LAT off: state 1 gives false, state 0 gives true unless
        // the ads screen is visible.
        if ((!mLimitAdTrackingPref.get() && mGdprStatePref.get() == 1)
                || mFlowManager.isConsentAdsVisibleNow()) {
            return consentEasy && consentAds;
        }

        return consentEasy;
    }

    private void sendConsentForce() {
        // Cancels pending work and clears the sent flag so sendConsent sends again even after a
        // delivered consent; hasConsent is still required.
        mNetworkDisposable.clear();
        mConsentSentPref.set(false);

        sendConsent();
    }

    private void sendConsent() {
        // No consent or already sent returns before pending work is touched.
        if (!hasConsent()) {
            return;
        }

        // Consent is already sent
        if (mConsentSentPref.get()) {
            return;
        }

        // Clearing drops an older watch or request. When offline, the watch calls sendConsent on
        // the first connected event; that call clears the set, disposing the watch itself, then
        // sends.
        mNetworkDisposable.clear();

        // If no Internet connection
        if (!mConnectionManager.isNetworkAvailable()) {
            // Subscribe on Connection changes
            mNetworkDisposable.add(mConnectionManager.asConnectivityObservable()
                    .filter(aBoolean -> aBoolean)
                    .doOnNext(info -> ConsentLog.v("Connected to Internet"))
                    .doOnNext(aBoolean -> sendConsent())
                    .doOnError(e -> ConsentLog.e("Error on Connectivity observable", e))
                    .subscribe());
            return;
        }
        sendConsentRequest();
    }

    private void sendConsentRequest() {
        ConsentLog.i("Sending consent to server");
        // Adds to the pending set without clearing it, so requests can overlap; errors are logged
        // and swallowed, and success only logs the send.
        mNetworkDisposable.add(
                mRequestManager.sendConsent(Consent.this)
                        .ignoreElement()
                        .doOnComplete(mConsentLogger::logConsentSent)
                        .doOnError(e -> ConsentLog.e("Sending to server failed", e))
                        .doOnDispose(() -> ConsentLog.v("Sending to server disposed"))
                        .doOnSubscribe(disposable -> ConsentLog.v("Sending to server subscribed"))
                        .subscribe(() -> { }, e -> { }));
    }

    public static boolean isConsentActivity(@NonNull FragmentActivity activity) {
        // True for the two consent-owned activity classes.
        return (activity instanceof ConsentActivity || activity instanceof ConsentBrowserActivity);
    }

    @VisibleForTesting
    public void eraseData() {
        // Clears every stored setting; the singleton and its subscriptions remain.
        mSettings.clear();
    }

    public void setAvailableGdprVersions(@NonNull String privacyPolicyUrl,
                                         @NonNull String termsUrl) {

        // The first call seeds local revisions with the server values, so no update shows yet.
        // Example: a first call with 2 stores 2 for both; a later call with 3 makes the update
        // stream emit true until setPrivacyPolicyViewed.
        if (!mLocalPrivacyPolicyRevPref.isSet()) {
            mLocalPrivacyPolicyRevPref.set(privacyPolicyUrl);
        }
        mServerPrivacyPolicyRevPref.set(privacyPolicyUrl);

        if (!mLocalTermsRevPref.isSet()) {
            mLocalTermsRevPref.set(termsUrl);
        }
        mServerTermsRevPref.set(termsUrl);
    }

    public void showPrivacyPolicy(@NonNull final Runnable callback) {
        Activity activity = Lifecycle.asActivityTracker().getForegroundActivity();
        // Without a foreground activity nothing opens and the callback goes nowhere.
        if (activity != null) {
            // Debug builds of the host app use the test endpoint.
            final String url = AppExtKt.getDebug(activity)
                    ? "https://test.consent-vendor.example/setup-panel"
                    : "https://consent-vendor.example/setup-panel";
            ConsentBrowserActivity.open(activity, callback, url);
        }
    }

    public void setPrivacyPolicyViewed() {
        // Acts only when a server revision exists and differs from the local one; it then copies
        // the server revision and forces a consent resend.
        if (mServerPrivacyPolicyRevPref.isSet()
                && !TextUtils.equals(mServerPrivacyPolicyRevPref.get(), mLocalPrivacyPolicyRevPref.get())) {
            mLocalPrivacyPolicyRevPref.set(mServerPrivacyPolicyRevPref.get());
            sendConsentForce();
        }
    }

    public void showTerms() {
        Activity activity = Lifecycle.asActivityTracker().getForegroundActivity();
        if (activity != null) {
            ConsentBrowserActivity.open(activity, "https://consent-vendor.example/terms");
        }
    }

    public void setTermsViewed() {
        if (mServerTermsRevPref.isSet()
                && !TextUtils.equals(mServerTermsRevPref.get(), mLocalTermsRevPref.get())) {
            mLocalTermsRevPref.set(mServerTermsRevPref.get());
            sendConsentForce();
        }
    }

    @NonNull
    public Observable<Boolean> isPrivacyPolicyUpdateAvailable() {
        return Observable.combineLatest(
                mLocalPrivacyPolicyRevPref.asObservable().map(ComparableVersion::new),
                mServerPrivacyPolicyRevPref.asObservable().map(ComparableVersion::new),
                Pair::new)
                .map(revisions -> {
                    // Both revisions must be non-empty, and an update means local compares lower
                    // than server; it emits on every change of either pref, repeats included.
                    if (!revisions.first.isEmpty() && !revisions.second.isEmpty()) {
                        return (revisions.first.compareTo(revisions.second) < 0);
                    } else {
                        return false;
                    }
                });
    }

    @NonNull
    public Observable<Boolean> isTermsUpdateAvailable() {
        return Observable.combineLatest(
                mLocalTermsRevPref.asObservable().map(ComparableVersion::new),
                mServerTermsRevPref.asObservable().map(ComparableVersion::new),
                Pair::new)
                .map(revisions -> {
                    if (!revisions.first.isEmpty() && !revisions.second.isEmpty()) {
                        return (revisions.first.compareTo(revisions.second) < 0);
                    } else {
                        return false;
                    }
                });
    }

    public void setDoNotSellDataState(boolean doNotSell) {
        // Acts only on the first set or a changed value, so repeating the same choice sends
        // nothing.
        if (!mDoNotSellOptionPref.isSet()
                || (mDoNotSellOptionPref.get() != doNotSell)) {
            mDoNotSellOptionPref.set(doNotSell);
            mCCPAConsentDatePref.set(System.currentTimeMillis());
            // clear in sending now and previous
            mNetworkDisposable.clear();

            ConsentLog.i("Sending CCPA consent update to server");
            // Sends after the clear above, regardless of hasConsent or connectivity.
            sendConsentRequest();
        }
    }
}
