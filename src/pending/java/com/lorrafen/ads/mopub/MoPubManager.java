/*
 * Configures the MoPub SDK with extra mediated networks and starts it when the activity tracker
 * reports its first activity. When the CompletableSubject completes, a chain set up in the
 * constructor sets the static initialized flag, starts ad-block monitoring and subscribes the
 * consent forwarders. Each forwarder pushes every consent emission from Consent to one or more ad
 * SDKs. It also holds a keyword manager seeded with a default entry, and exposes the init
 * Completable to callers.
 */
package com.lorrafen.ads.mopub;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.AdNetworkUtils;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.SdkEvent;
import com.lorrafen.ads.bid.provider.amazon.AmazonBidProvider;
import com.lorrafen.ads.hb.amazon.AmazonHeaderBiddingManager;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.config.Config;
import com.lorrafen.consent.Consent;
import com.lorrafen.extensions.AppExtKt;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.session.Session;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.mediation.mopub.FyberAdapterConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.MoPubConsentRouter;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.BidMachineAdapterConfiguration;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.InMobiRouter;
import com.mopub.mobileads.MiterixRouter;
import com.mopub.mobileads.MyTargetAdapterConfiguration;
import com.mopub.mobileads.SmaatoAdapterConfiguration;
import com.mopub.mobileads.SmaatoRewardedVideoMediationSettings;
import com.mopub.mobileads.VungleAdapterConfiguration;
import com.mopub.mobileads.VungleConfiguration;
import com.mopub.mobileads.VungleRouter;
import com.my.target.common.MyTargetPrivacy;
import com.unity3d.ads.metadata.MetaData;
import com.verizon.ads.VASAds;
import com.vungle.warren.Vungle;
import com.yandex.mobile.ads.MobileAds;

import io.bidmachine.BidMachine;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;

import java.util.HashMap;
import java.util.Map;

import net.pubnative.lite.adapters.mopub.mediation.HyBidAdapterConfiguration;
import net.pubnative.lite.adapters.mopub.mediation.HyBidRouter;
import net.pubnative.lite.sdk.PNLite;

public class MoPubManager {

    /**
     * Static and volatile because the init callback writes it and isSdkInitialized reads it,
     * possibly from another thread.
     */
    private static volatile boolean mSdkInitialized = false;

    /**
     * Completed only by the callback passed to MoPub.initializeSdk. A CompletableSubject keeps its
     * completion, so callers of getSdkInitCompletable who subscribe after init still see it
     * complete.
     */
    @NonNull
    private final CompletableSubject mSdkCompletable = CompletableSubject.create();

    @NonNull
    private final SdkConfiguration mSdkConfig;

    @NonNull
    private final Consent mConsent;

    @NonNull
    private final MoPubKeywords mKeywordManager;

    /**
     * Order matters: the config must exist before init() can use it, and the completion chain is
     * subscribed before init() so it is in place when MoPub calls back.
     */
    public MoPubManager(@NonNull Application application, @NonNull String appId) {
        AdLog.i(LogTag.SDK, "MoPubManager instantiated");
        mConsent = Consent.getInstance();
        //Networks configuration
        mSdkConfig = new SdkConfiguration.Builder(appId) //
                .withLogLevel(AppExtKt.getDebug(application) ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE)

                // BidMachine
                .withAdditionalNetwork(BidMachineAdapterConfiguration.class.getName()) //

                // Pubnative
                .withAdditionalNetwork(HyBidAdapterConfiguration.class.getName()) //
                .withMediatedNetworkConfiguration(HyBidAdapterConfiguration.class.getName(), HyBidRouter.createNetworkConfiguration(application)) //

                // Fyber
                .withAdditionalNetwork(FyberAdapterConfiguration.class.getName()) //
                .withMediatedNetworkConfiguration(FyberAdapterConfiguration.class.getName(), MiterixRouter.createNetworkConfiguration(application)) //

                // Vungle
                .withMediatedNetworkConfiguration(VungleAdapterConfiguration.class.getName(), VungleConfiguration.createNetworkConfiguration(application))

                // Smaato
                .withAdditionalNetwork(SmaatoAdapterConfiguration.class.getName()) //
                .withMediationSettings(new SmaatoRewardedVideoMediationSettings()) //

                // MyTarget
                .withAdditionalNetwork(MyTargetAdapterConfiguration.class.getName()) //

                .build();

        // Runs once when the subject completes: the flag is set first, then monitoring and the
        // consent forwarders start, each subscribing its own stream.
        mSdkCompletable //
                .doOnComplete(() -> {
                    AdLog.i(LogTag.SDK, "MoPub initialization completed");
                    mSdkInitialized = true;
                    startAdRequestMonitoring();
                    // The MoPub consent manager is fetched only here, after the SDK has finished
                    // initializing.
                    final PersonalInfoManager mopubConsentManager = MoPub.getPersonalInformationManager();
                    initMoPubConsent(mopubConsentManager);
                    initBoolConsent(application);
                    initAdMobConsent();
                    initVungleConsent();
                    initIABConsent(application);
                }) //
                .subscribe();

        // MoPub can be initialized when first activity is created
        init();

        // Init KeywordManager
        mKeywordManager = new MoPubKeywords();
        // Registers a default "modules" keyword with the keyword manager.
        mKeywordManager.addDefault("modules", "2.19.1");
    }

    //Keywords
    @NonNull
    public MoPubKeywords.MoPubKeywordsBuilder newKeywordsBuilder() {
        return mKeywordManager.createBuilder();
    }

    //Init
    private void init() {
        // take(1) means only the first activity triggers initialization. ignoreElements turns the
        // chain into a Completable, and onErrorComplete ends it quietly if the tracker errors, in
        // which case initializeSdk is not called from here.
        AdNetworkUtils.getActivityTracker()
                .take(1)
                .doOnNext(activity -> {
                    AdLog.i(LogTag.SDK, "MoPub initialization started");
                    // The subject's onComplete is passed as the init-finished listener, so
                    // completion happens only when MoPub reports it.
                    MoPub.initializeSdk(activity, mSdkConfig, mSdkCompletable::onComplete);
                }) //
                .ignoreElements()
                .onErrorComplete()
                .subscribe();
    }

    /**
     * combineLatest re-runs the block whenever either the app's consent or MoPub's consent status
     * changes. The combined value is only the app consent; the MoPub status serves just as a
     * trigger. Subscription happens on the io scheduler.
     */
    private void initMoPubConsent(@NonNull PersonalInfoManager personalInfoManager) {
        // Provide MoPub with our GDPR consent decision
        Observable.combineLatest( //
                mConsent.asConsentAdsObservable(), //
                MoPubExt.asMoPubConsentStatusObservable(personalInfoManager), //
                (consent, consentStatus) -> consent //
        ) //
                .doOnNext(consentAds -> {
                    // Logs the applies flag and the personalized flag before they are pushed to
                    // MoPub.
                    AdLog.i(LogTag.SDK, "Sending consent to MoPub: applies=%s, consented=%s", //
                            consentAds.isApplies(), consentAds.isPersonalized());

                    //Provide MoPub with GDPR applies status.
                    MoPubConsentRouter.setGdprApplies(personalInfoManager, consentAds.isApplies());

                    //Provide MoPub with our GDPR consent decision.
                    final ConsentStatus moPubStatus = personalInfoManager.getPersonalInfoConsentStatus();
                    // When GDPR applies, MoPub is updated only if its current status differs. For
                    // example, personalized with status EXPLICIT_YES does nothing, and
                    // non-personalized with status EXPLICIT_YES calls revokeConsent.
                    if (consentAds.isApplies()) {
                        // EEA
                        if (consentAds.isPersonalized() && //
                                !moPubStatus.equals(ConsentStatus.EXPLICIT_YES)) {
                            // Grants MoPub consent when personalization is allowed and MoPub does
                            // not already hold EXPLICIT_YES.
                            personalInfoManager.grantConsent();
                        } else if (!consentAds.isPersonalized() && //
                                !moPubStatus.equals(ConsentStatus.EXPLICIT_NO)) {
                            // Revokes MoPub consent when personalization is refused and MoPub does
                            // not already hold EXPLICIT_NO.
                            personalInfoManager.revokeConsent();
                        }
                    } else {
                        // not EEA
                        personalInfoManager.requestSyncOverForce();
                    }
                }) //
                .subscribeOn(Schedulers.io()) //
                .subscribe();
    }

    /**
     * Each consent emission forwards the single personalized flag to six SDKs in turn.
     * Subscription happens on the io scheduler.
     */
    private void initBoolConsent(@NonNull Context context) {
        mConsent.asConsentAdsObservable() //
                .doOnNext(consentAds -> {
                    // IronSource
                    logBoolConsent("ironsource", consentAds.isPersonalized());
                    IronSource.setConsent(consentAds.isPersonalized());
                    // The do_not_sell value is the inverse of consent, so personalized true sends
                    // "false".
                    IronSource.setMetaData("do_not_sell", (consentAds.isPersonalized()) ? "false" : "true");

                    // Unity
                    logBoolConsent("unity", consentAds.isPersonalized());
                    final MetaData metaData = new MetaData(context);
                    // The same flag is written under both the gdpr and privacy keys and saved only
                    // by the commit below.
                    metaData.set("gdpr.consent", consentAds.isPersonalized());
                    metaData.set("privacy.consent", consentAds.isPersonalized());
                    metaData.commit();

                    // MyTarget
                    logBoolConsent("mytarget", consentAds.isPersonalized());
                    MyTargetPrivacy.setUserConsent(consentAds.isPersonalized());

                    // Yandex
                    logBoolConsent("yandex", consentAds.isPersonalized());
                    MobileAds.setUserConsent(consentAds.isPersonalized());

                    // Pubnative
                    logBoolConsent("pubnative", consentAds.isPersonalized());
                    // Pubnative takes separate grant and revoke calls rather than a boolean.
                    if (consentAds.isPersonalized()) {
                        PNLite.getUserDataManager().grantConsent();
                    } else {
                        PNLite.getUserDataManager().revokeConsent();
                    }

                    //AppLovin
                    logBoolConsent("applovin", consentAds.isPersonalized());
                    AppLovinPrivacySettings.setHasUserConsent(consentAds.isPersonalized(), context);
                }) //
                .subscribeOn(Schedulers.io()) //
                .subscribe();
    }

    /**
     * Consent reaches Vungle only after the Vungle router's init Completable completes. andThen
     * subscribes to the consent stream only then, and from that point each emission maps
     * personalized to OPTED_IN and everything else to OPTED_OUT.
     */
    private void initVungleConsent() {
        VungleRouter.getInitCompletable() //
                .doOnComplete(() -> {
                    AdLog.i(LogTag.SDK, "Vungle is initialized, start consent forwarding");
                }) //
                .andThen(mConsent.asConsentAdsObservable()) //
                .doOnNext(consentAds -> {
                    logBoolConsent("vungle", consentAds.isPersonalized());
                    Vungle.updateConsentStatus(consentAds.isPersonalized() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "");
                }) //
                .subscribeOn(Schedulers.io()) //
                .subscribe();
    }

    /**
     * Has no subscribeOn, so it runs on whatever thread the IAB consent stream emits on.
     */
    private void initAdMobConsent() {
        mConsent.asConsentAdsIABObservable() //
                .doOnNext(consentAdsIAB -> {
                    // npa is the inverse of personalization: personalized gives 0, otherwise 1.
                    final int npa = consentAdsIAB.isPersonalized() ? 0 : 1;
                    AdLog.i(LogTag.SDK, "Sending consent to admob: npa=" + npa);
                    GooglePlayServicesAdapterConfiguration.setNpaBundle(String.valueOf(npa));

                    AdLog.i(LogTag.SDK, "Sending us_privacy to admob = %s", consentAdsIAB.getUSPrivacyString());
                    // The US privacy string is added after setNpaBundle, into whatever bundle
                    // getNpaBundle returns at that point.
                    GooglePlayServicesAdapterConfiguration.getNpaBundle().putString("IABUSPrivacy_String", consentAdsIAB.getUSPrivacyString());
                }) //
                .subscribe();
    }

    /**
     * Each IAB consent emission is forwarded to five SDKs: Verizon, the Fyber
     * InneractiveAdManager, BidMachine, InMobi and Amazon, the last through two setters. Verizon
     * gets nested maps, and the others get plain setters.
     */
    private void initIABConsent(@NonNull Context context) {
        mConsent.asConsentAdsIABObservable() //
                .doOnNext(consentAdsIAB -> {
                    // Verizon
                    AdLog.i(LogTag.SDK, "Sending IAB consent to %s: %s [%s], Personalized = %s, us_privacy [%s]", //
                            "verizon", consentAdsIAB.isApplies() ? "applies" : "not applies", consentAdsIAB.getConsentString(), //
                            consentAdsIAB.isPersonalized(), consentAdsIAB.getUSPrivacyString());
                    // Builds a privacy map with "gdpr" holding {"consentMap": {"iab":
                    // consentString}} and "ccpa" holding {"us_privacy": usPrivacyString}.
                    final Map<String, String> iabConsent = new HashMap<>();
                    iabConsent.put("iab", consentAdsIAB.getConsentString());
                    final Map<String, Object> gdpr = new HashMap<>();
                    gdpr.put("consentMap", iabConsent);
                    final Map<String, String> ccpa = new HashMap<>();
                    ccpa.put("us_privacy", consentAdsIAB.getUSPrivacyString());
                    final Map<String, Object> privacyData = new HashMap<>();
                    // collectionMode is added only when GDPR applies and personalization is
                    // refused; in every other case the key is absent.
                    if (consentAdsIAB.isApplies() && !consentAdsIAB.isPersonalized()) {
                        privacyData.put("collectionMode", "DoNotCollect");
                    }
                    privacyData.put("gdpr", gdpr);
                    privacyData.put("ccpa", ccpa);
                    VASAds.setPrivacyData(privacyData);

                    // Miterix
                    AdLog.i(LogTag.SDK, "Sending IAB consent to %s: [%s], Personalized = %s, us_privacy [%s]", //
                            "miterix", consentAdsIAB.getConsentString(), consentAdsIAB.isPersonalized(), consentAdsIAB.getUSPrivacyString());
                    InneractiveAdManager.setGdprConsent(consentAdsIAB.isPersonalized());
                    InneractiveAdManager.setGdprConsentString(consentAdsIAB.getConsentString());
                    InneractiveAdManager.setUSPrivacyString(consentAdsIAB.getUSPrivacyString());

                    // BidMachine
                    AdLog.i(LogTag.SDK, "Sending IAB consent to %s: [%s], Personalized = %s, subjectToGDPR = %s", //
                            "bidmachine", consentAdsIAB.getConsentString(), consentAdsIAB.isPersonalized(), consentAdsIAB.isSubjectToGDPR());
                    // BidMachine uses isSubjectToGDPR, a separate flag from the isApplies used for
                    // Verizon.
                    BidMachine.setSubjectToGDPR(consentAdsIAB.isSubjectToGDPR());
                    BidMachine.setConsentConfig(consentAdsIAB.isPersonalized(), consentAdsIAB.getConsentString());

                    // InMobi
                    AdLog.i(LogTag.SDK, "Sending IAB consent to %s: [%s], Personalized = %s, subjectToGDPR = %s", //
                            "inmobi", consentAdsIAB.getConsentString(), consentAdsIAB.isPersonalized(), consentAdsIAB.isSubjectToGDPR());
                    InMobiRouter.updateConsent(consentAdsIAB.isPersonalized(), consentAdsIAB.isSubjectToGDPR(), consentAdsIAB.getConsentString());

                    // Amazon
                    AdLog.i(LogTag.SDK, "Sending us_privacy consent to %s: [%s]", //
                            "amazon", consentAdsIAB.getUSPrivacyString());
                    // The same US privacy string goes to both Amazon header-bidding entry points.
                    AmazonHeaderBiddingManager.setUSPrivacyString(consentAdsIAB.getUSPrivacyString());
                    AmazonBidProvider.setUSPrivacyString(consentAdsIAB.getUSPrivacyString());
                }) //
                .subscribe();
    }

    /**
     * Converts the flag to "grant" or "revoke" for the log line only.
     */
    private void logBoolConsent(@NonNull String name, boolean consented) {
        final String currentConsent = consented ? "grant" : "revoke";
        AdLog.i(LogTag.SDK, "Sending bool consent to %s: %s", name, currentConsent);
    }

    /**
     * Combines session states equal to 102 with the latest ad-request state. The result is true
     * when that state is FAILED and the config reports isUpdatedOnSession; each true result sends
     * one ad_block_detected event. Because request states start with IDLE, each 102 session event
     * is checked at once. For example, a 102 event while the state is FAILED sends an event, a
     * later FAILED arriving after a 102 also sends one, and once SUCCESS is reached no further
     * events follow.
     */
    private void startAdRequestMonitoring() {
        Observable.combineLatest( //
                Lifecycle.asSessionObservable() //
                        .flatMap(Session::asObservable) //
                        .filter(state -> state == 102), //
                MoPubRequestsStateObservable.asObservable() //
                        .distinctUntilChanged(), //
                (onStop, adLoaderState) -> adLoaderState == MoPubRequestsStateObservable.State.FAILED //
                        && Config.getInstance().isUpdatedOnSession()) //
                .filter(adBlockDetected -> adBlockDetected) //
                .doOnNext(__ -> AdLog.d(LogTag.SDK, "potentially Ad blocked")) //
                .map(__ -> new Event.Builder(SdkEvent.ad_block_detected.name())) //
                .map(Event.Builder::build) //
                .doOnNext(event -> event.send(Analytics.getInstance())) //
                .doOnError(e -> AdLog.e(LogTag.SDK, "Error on AdRequestMonitoring", e)) //
                .subscribe();
    }

    /**
     * Reads the static flag, so it reports true once any instance's SDK init has completed.
     */
    public static boolean isSdkInitialized() {
        return mSdkInitialized;
    }

    @NonNull
    public Completable getSdkInitCompletable() {
        return mSdkCompletable;
    }
}
