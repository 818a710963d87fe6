/*
 * Coordinates the ad consent flow. It decides which consent screen to request next, publishes that
 * choice on a replaying request-state stream, and combines LAT, region, GDPR and CCPA data into
 * one ads-consent snapshot stream. A caller runs start(), which detects region and UI variant when
 * needed and then emits the first state. The UI reports back through setEasyConsentProvided and
 * setAdsConsentProvided, which move the state toward FINISH. The first FINISH marks the initial
 * check as passed in settings. After that, each session start runs a quick refresh and asks
 * Consent to show an update if a screen is still needed.
 */
package com.lorrafen.consent2

import com.lorrafen.consent2.abtest.ConsentUiTestController
import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.analytics.ConsentManagerLogger
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.lat.LatProvider
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.utils.isConsentActivity
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManagerApi
import io.reactivex.Completable
import io.reactivex.Observable
import userdata.DeleteUserDataHandler
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Manage consent for showing ads.
 */
internal class ConsentManagerImpl(
    private val settings: ConsentSettings,
    private val logger: ConsentManagerLogger,
    override val easyManager: EasyConsentManager,
    override val gdprManager: GdprConsentManager,
    override val ccpaManager: CcpaConsentManager,
    private val appliesProvider: AppliesProvider,
    private val latProvider: LatProvider,
    sessionTracker: SessionTracker,
    private val activityTracker: ActivityTracker,
    private val consent: Consent,
    private val uiTestController: ConsentUiTestController,
    private val connectionManager: ConnectionManagerApi
) : ConsentManager {

    /**
     * Resulting [ConsentAds] key params for showing ads like region, ccpa or gdpr, IAB consent.
     */
    override val adsConsentObservable: Observable<ConsentAds> =
        Observable.merge(
            latProvider.isLatEnabledObservable
                .skip(1)
                .map { Unit },
            appliesProvider.regionObservable.skip(1).map { Unit },
            gdprManager.stateChangedObservable,
            ccpaManager.stateChangedObservable
        )
            .startWith(Unit)
            .map {
                // Each trigger only signals that something changed, and the snapshot is rebuilt by
                // reading the current provider values. The first emission of the LAT and region
                // streams is dropped, and startWith supplies the initial snapshot instead.
                // distinctUntilChanged then drops rebuilt snapshots equal to the previous one,
                // which relies on ConsentAdsImpl equality.
                ConsentAdsImpl(
                    isLatEnabled = latProvider.isLatEnabled,
                    region = appliesProvider.region,
                    ccpaApplies = ccpaManager.applies,
                    ccpaConsentState = ccpaManager.state,
                    ccpaString = ccpaManager.ccpaString,
                    gdprConsentState = gdprManager.state,
                    gdprApplies = gdprManager.applies,
                    tcfString = gdprManager.tcfString,
                    gdprBoolPartnersConsent = gdprManager.boolPartnersConsent,
                    gdprIabPartnersConsent = gdprManager.iabPartnersConsent
                ) as ConsentAds
            }
            .distinctUntilChanged()

    override val consentObservable: Observable<Boolean>
        get() = settings.isInitialCheckPassed.asObservable()

    /**
     * The subject has no initial value, so subscribers receive nothing until start() or a
     * provided-consent call emits a state. Later subscribers get the latest state replayed.
     */
    private val _consentRequestState = BehaviorSubject.create<ConsentRequestState>()

    /**
     * distinctUntilChanged applies per subscriber, so a repeated state is not delivered twice. For
     * example, a session re-check that emits FINISH after FINISH is not redelivered.
     */
    override val consentRequestState: Observable<ConsentRequestState>
        get() = _consentRequestState.distinctUntilChanged()

    private val shouldShowEasyConsent: Boolean
        get() = easyManager.state == EasyConsentState.UNKNOWN

    /**
     * Ads consent is asked only in the EU, while GDPR state is UNKNOWN and LAT is off, and only if
     * the vendor list can be obtained from the network or a cached copy. For example, EU, UNKNOWN,
     * LAT off, offline and no cache gives false, so the flow goes to FINISH.
     */
    private val shouldShowAdsConsent: Boolean
        get() =
            appliesProvider.region == Region.EU
                    && gdprManager.state == GdprConsentState.UNKNOWN
                    && !latProvider.isLatEnabled
                    && (connectionManager.isNetworkAvailable || gdprManager.vendorListProvider.isVendorListCached())



    /**
     * Easy consent takes priority over ads consent. If both easy state and GDPR state are UNKNOWN
     * in the EU, this yields SHOW_EASY_CONSENT, and the ads screen follows later through
     * setEasyConsentProvided.
     */
    private val startState: ConsentRequestState
        get() = when {
            shouldShowEasyConsent -> ConsentRequestState.SHOW_EASY_CONSENT
            shouldShowAdsConsent -> ConsentRequestState.SHOW_ADS_CONSENT
            else -> ConsentRequestState.FINISH
        }

    override var deleteUserDataHandler: DeleteUserDataHandler? = null

    override val isInitialCheckPassed: Boolean
        get() = settings.isInitialCheckPassed.get()

    /**
     * The value is persisted in settings and is written by both detection paths below.
     */
    override var uiVariant: ConsentUiVariant
        get() = settings.uiVariant.get()
        set(value) {
            settings.uiVariant.set(value)
        }

    init {
        // Once the request state reaches FINISH, the initial check is considered passed.
        if (!settings.isInitialCheckPassed.get()) {
            // This subscribes only while the check has not passed. firstOrError takes the first
            // FINISH, so the flag is set at most once per instance.
            _consentRequestState
                .filter { it == ConsentRequestState.FINISH }
                .firstOrError()
                .subscribeBy(
                    onSuccess = {
                        ConsentLog.d("[ConsentManager] initial check passed")
                        settings.isInitialCheckPassed.set(true)
                    }
                )
        }

        // On session state 101, re-check consent and show the update if required
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .filter { it == SessionState.STARTED && isInitialCheckPassed }
            .doOnNext { ConsentLog.v("[ConsentManager] check for next show started") }
            .flatMapSingle {
                // This step runs only for sessions that start after the initial check has passed.
                // Refresh errors are absorbed inside updateRegionAndUiVariant, so startState is
                // still computed and published, possibly with the stored region.
                updateRegionAndUiVariant()
                    .andThen(
                        Single.fromCallable {
                            startState.also { _consentRequestState.onNext(it) }
                        }
                    )
            }
            .filter {
                // The update is shown only when some screen is still needed and no consent
                // activity is already in the foreground. This avoids opening a second consent
                // screen on top of the first.
                it != ConsentRequestState.FINISH
                        && activityTracker.foregroundActivity?.isConsentActivity != true
            }
            .doOnNext {
                ConsentLog.d("[ConsentManager] detected update consent should be shown")
                consent.showUpdate()
            }
            .subscribe()

        /**
         * If the user is from California, we consider that CCPA was accepted automatically
         * if the user previously didn't choose it yet.
         */
        appliesProvider.regionObservable
            .filter {
                // This check runs on every region emission but changes state only while CCPA is
                // UNKNOWN, so a choice the user already made is never overwritten.
                it == Region.US_CA
                        && ccpaManager.state == CcpaConsentState.UNKNOWN
            }
            .doOnNext {
                ConsentLog.d("[ConsentManager] CCPA consent accepted")
                ccpaManager.state = CcpaConsentState.ACCEPTED
            }
            .subscribe()

        // Log if region has changed
        appliesProvider.regionObservable
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(
                onNext = {
                    logger.logRegionChanged()
                }
            )

        // Log if LAT state has changed
        latProvider.isLatEnabledObservable
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(
                onNext = {
                    logger.logLatStateChanged()
                }
            )

        // skip(1) ignores the value current at construction. Only a later true therefore logs
        // onboarding as finished.
        if (!settings.isInitialCheckPassed.get()) {
            // Log if onboarding has finished
            settings.isInitialCheckPassed.asObservable()
                .skip(1)
                .filter { it }
                .firstOrError()
                .subscribeBy(
                    onSuccess = {
                        logger.logOnboardingFinished()
                    }
                )
        }
    }

    override fun start(): Completable {
        ConsentLog.d("[ConsentManager] consent flow started")
        // Full detection runs when the region is unknown or onboarding has not finished; otherwise
        // the stored values are used at once. startState is read in doOnComplete, after detection
        // has updated the region. An error from distribute() fails the Completable, and then no
        // state is emitted.
        return if (appliesProvider.region == Region.UNKNOWN || !isInitialCheckPassed) {
            detectRegionAndUiVariant()
        } else {
            Completable.complete()
        }.doOnComplete {
            _consentRequestState.onNext(startState)
        }
    }

    /**
     * Perform full status update: ui variant and user region.
     */
    private fun detectRegionAndUiVariant(timeoutMillis: Long = 3000L): Completable {
        ConsentLog.v("[ConsentManager] try detect region with timeout=${timeoutMillis}ms")

        // Both requests run concurrently, and the Completable finishes when both finish. A region
        // lookup that errors or takes longer than 3000 ms falls back to the stored region. If that
        // region is UNKNOWN, the doOnSuccess below sets EU, so GDPR rules apply.
        return Completable.mergeArray(
            uiTestController.distribute()
                .doOnSuccess { variant ->
                    ConsentLog.i("[ConsentManager] User successfully distributed: $variant")
                    uiVariant = variant
                }
                .ignoreElement(),
            appliesProvider.requestRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .onErrorReturn {
                    appliesProvider.region
                }
                .doOnSuccess { region ->
                    ConsentLog.d("[ConsentManager] User region detected: $region")
                    if (region == Region.UNKNOWN) {
                        ConsentLog.d("[ConsentManager] region detection fallback to ${Region.EU}")
                        appliesProvider.region = Region.EU
                    }
                }
                .ignoreElement()
        )
    }

    /**
     * Perform non blocking update: ui variant and user region.
     */
    private fun updateRegionAndUiVariant(timeoutMillis: Long = 1000L): Completable {
        ConsentLog.v("[ConsentManager] try update region with timeout=${timeoutMillis}ms")

        // This refresh uses a shorter 1000 ms timeout, and onErrorComplete on both branches. A
        // failure or timeout leaves the stored values unchanged instead of breaking the session
        // re-check chain. The variant is written only when it differs from the stored one.
        return Completable.mergeArray(
            uiTestController.getCurrentVariant()
                .filter { uiVariant != it }
                .doOnSuccess { variant ->
                    ConsentLog.i("[ConsentManager] User ui variant changed: $variant")
                    uiVariant = variant
                }
                .ignoreElement()
                .onErrorComplete(),
            appliesProvider.requestRegion()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .doOnSuccess { region ->
                    ConsentLog.d("[ConsentManager] User region updated: $region")
                    // Only a successful UNKNOWN result is mapped to EU here. A timeout skips this
                    // step and keeps the stored region.
                    if (region == Region.UNKNOWN) {
                        ConsentLog.d("[ConsentManager] region detection fallback to ${Region.EU}")
                        appliesProvider.region = Region.EU
                    }
                }
                .ignoreElement()
                .onErrorComplete()

        )
    }

    /**
     * The ads-consent condition is evaluated at call time, so the region, LAT and network status
     * at that moment decide whether the ads screen follows.
     */
    override fun setEasyConsentProvided() {
        ConsentLog.d("[ConsentManager] easy consent provided")
        if (shouldShowAdsConsent) {
            _consentRequestState.onNext(ConsentRequestState.SHOW_ADS_CONSENT)
        } else {
            _consentRequestState.onNext(ConsentRequestState.FINISH)
        }
    }

    /**
     * Ads consent is the last step of the flow, so this always emits FINISH.
     */
    override fun setAdsConsentProvided() {
        ConsentLog.d("[ConsentManager] ads consent provided")
        _consentRequestState.onNext(ConsentRequestState.FINISH)
    }
}
