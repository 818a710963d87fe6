/*
 * Talks to the consent server in two ways. sendGDPRApplies fetches the consent URL, reads the
 * applies header to learn which privacy regime applies, and records how detection went in
 * mGdprDetectionPref. sendConsent waits for identification, then builds a ConsentDataDto from the
 * ConsentPreferenceHolder. It POSTs that payload through ConsentRequest with retries and writes
 * the returned consent strings and revisions back into the holder. Both methods return Singles
 * that send nothing until subscribed. mConsentSentPref is set to true after a successful send.
 */
package com.lorrafen.consent.web;

import android.content.Context;

import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.preferences.ConsentPreferenceHolder;
import com.lorrafen.consent.utils.ConsentUtils;
import com.lorrafen.consent.web.dto.ConsentDataDto;
import com.lorrafen.identification.Identification;
import com.lorrafen.rx.RetryWithRule;
import com.lorrafen.web.BaseRequestManager;
import com.lorrafen.web.ConnectionManager;
import com.lorrafen.web.request.SimpleRequest;
import com.lorrafen.web.utils.DeviceInfo;
import com.lorrafen.web.utils.HostUtils;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.Response;

/**
 * Requests to consent saving server
 */
public class ConsentRequestManager extends BaseRequestManager {

    /** Network config. for retry strategy on error **/
    protected static final int RETRY_RULES[] = new int[]{5, 10, 20};
    private static final String HEADER_APPLIES = "applies";
    /**
     * When the server omits the header, "1" is used, which the detection switch records as
     * eu_server.
     */
    private static final String DEFAULT_APPLIES = "1";

    /**
     * Built once per manager, it supplies both the request headers in ConsentRequest and the app
     * and OS versions in the payload.
     */
    private final DeviceInfo mDeviceInfo;
    private final Preference<Boolean> mConsentSentPref;
    private final Preference<String> mGdprDetectionPref;

    public ConsentRequestManager(Context context, ConnectionManager connectionManager,
                                 Preference<Boolean> consentSentPref, Preference<String> gdprDetectionPref) {
        super(context, connectionManager);

        mConsentSentPref = consentSentPref;
        mGdprDetectionPref = gdprDetectionPref;
        mDeviceInfo = new DeviceInfo(context);
    }

    /**
     * Sends GDPR applies request to server
     */
    public Single<Integer> sendGDPRApplies() {
        // getUrlConsent is evaluated when sendGDPRApplies is called, but the request runs only at
        // subscription on the io scheduler. A non-numeric header makes parseInt throw, so the
        // Single fails and no_response is recorded.
        return Single.just(HostUtils.getUrlConsent(context))
                // request GDPR applies
                .flatMap(url -> execSimpleRequest(url))
                .subscribeOn(Schedulers.io())
                // GDPR applies value parsing, missing header is EU
                .map(response -> response.header(HEADER_APPLIES, DEFAULT_APPLIES))
                .map(Integer::parseInt)
                // detection details saving
                .doOnSuccess(applies -> {
                    // The codes match ConsentUtils.gdprStateToString: 1 gives eu_server, 2 gives
                    // ca_server, and 0 or any other number, such as 3 or -1, gives non_eu_server;
                    // the raw integer is still what the Single emits.
                    switch (applies) {
                        case 1:
                            mGdprDetectionPref.set("eu_server");
                            break;
                        case 2:
                            mGdprDetectionPref.set("ca_server");
                            break;
                        default:
                            mGdprDetectionPref.set("non_eu_server");
                            break;
                    }
                })
                .doOnError(throwable -> mGdprDetectionPref.set("no_response"))
                .doOnError(throwable -> ConsentLog.e("Error on GDPR Applies request", throwable));
    }

    /**
     * Sends consent state to server
     * @param consentData - consent parameters and states
     */
    public Single<ConsentResponse> sendConsent(ConsentPreferenceHolder consentData) {
        // andThen builds the payload only after identification completes. retryWhen sits
        // downstream, so each retry runs identification again, rebuilds the payload from the
        // current preferences and sends a new POST.
        final Completable id = Identification.getInstance().asIdentificationMainCompletable();
        return id
                .andThen(prepareConsentData(consentData))
                .flatMap(dto -> execConsentRequest(dto))
                .observeOn(Schedulers.io())
                .doOnSuccess(response -> ConsentLog.v("Terms consent successfully sent to server"))
                .doOnSuccess(response -> mConsentSentPref.set(true))
                .doOnError(throwable -> ConsentLog.e("Error on sending consent to server", throwable))
                .retryWhen(new RetryWithRule(RETRY_RULES) {
                    // The delays come from RETRY_RULES; this hook only logs the delay, which the
                    // message states in seconds.
                    @Override
                    public void willScheduleRetry(int delay) {
                        ConsentLog.d("Retry consent send in %d second(s)", delay);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    // After observeOn, this block runs on the Android main thread.
                    ConsentLog.v("Received IABString %s", response.getIabString());
                    consentData.getIABConsentStringPref().set(response.getIabString());
                    consentData.getCCPAConsentStringPref().set(response.getCCPAString());
                    consentData.getLocalPrivacyPolicyRevPref().set(response.getPrivacyPolicyRev());
                    consentData.getLocalTermsRevPref().set(response.getTermRev());
                    // Deleting the fixed overrides makes the next payload read the plain
                    // GDPR-state and limit-ad-tracking preferences.
                    consentData.getLimitAdTrackingFixedPref().delete();
                    consentData.getGdprStateFixedPref().delete();
                    // mConsentSentPref was already set on the io thread above; this sets it again
                    // after the holder is updated.
                    mConsentSentPref.set(true);
                });
    }

    /**
     * Performs consent request
     * @param consentPayload - consent details
     * @return Consent response
     */
    private Single<ConsentResponse> execConsentRequest(ConsentDataDto consentPayload) {
        // A new ConsentRequest is made for each send, sharing the connection manager's client.
        return new ConsentRequest(context, connectionManager.getClient()).exec(consentPayload, mDeviceInfo);
    }

    /**
     * GDPR Applies request
     * @param url - applies request url
     * @return Single with the response
     */
    private Single<Response> execSimpleRequest(String url) {
        return new SimpleRequest(connectionManager.getClient(), url).exec();
    }

    /**
     * Builds consent data from consent parameters and states.
     * @param consentData - consent parameters and states
     * @return Consent request payload
     */
    private Single<ConsentDataDto> prepareConsentData(final ConsentPreferenceHolder consentData) {
        // build agreement object from user data and latest agreements data
        return Single.just(new ConsentDataDto())
                .doOnSuccess(dto -> {
                    // Single.just holds one DTO, created when sendConsent runs, so every
                    // resubscription, including retries, sets its values again from the current
                    // preferences.
                    dto.setAppVersion(mDeviceInfo.getAppVersionName());
                    dto.setAppCode(mDeviceInfo.getAppVersionCode());
                    dto.setOsVersion(mDeviceInfo.getOsVersion());
                    dto.setAdsVersion(mDeviceInfo.getAdsModuleVersion());

                    // "easy" consent state for current user
                    dto.addConsentEasyParam("state", ConsentUtils.consentStateToString(consentData.getConsentEasyStatePref().get()));
                    // Locale.US keeps the digits ASCII, and Z writes the zone offset, such as
                    // +0000. Unlike the ads and ccpa dates, this date is formatted even when the
                    // stored timestamp is 0.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    dto.addConsentEasyParam("date", sdf.format(new Date(consentData.getConsentEasyDatePref().get())));
                    // "easy" policy and terms revision for current user
                    dto.addConsentEasyParam("pp_rev", consentData.getLocalPrivacyPolicyRevPref().get());
                    dto.addConsentEasyParam("t_rev", consentData.getLocalTermsRevPref().get());

                    // "ads" gdpr for current user
                    final int gdprApplies = consentData.getGdprStateFixedPref().isSet()
                            ? consentData.getGdprStateFixedPref().get()
                            : consentData.getGdprStatePref().get();
                    // A set fixed preference wins over the plain one. For example, a fixed value
                    // of true sends "1" whatever getLimitAdTrackingPref holds.
                    final int limitAdTracking = consentData.getLimitAdTrackingFixedPref().isSet()
                            ? (consentData.getLimitAdTrackingFixedPref().get() ? 1 : 0)
                            : (consentData.getLimitAdTrackingPref().get() ? 1 : 0);
                    // Both values go out as strings; for example, GDPR state 2 is sent as "2".
                    dto.addConsentAdsParam("applies", String.valueOf(gdprApplies));
                    dto.addConsentAdsParam("limit_ad_tracking", String.valueOf(limitAdTracking));

                    // "ads" gdpr consent state for current user
                    final LinkedHashMap<String, String> gdprMap = new LinkedHashMap<>();
                    // consentStateToString maps 1 to accepted and -1 to rejected; 0 and any other
                    // value become unknown.
                    gdprMap.put("state", ConsentUtils.consentStateToString(consentData.getConsentAdsStatePref().get()));
                    final long consentGdprDateTimestamp = consentData.getConsentAdsDatePref().get();
                    // A timestamp of 0 or less is sent as an empty string rather than a formatted
                    // date.
                    gdprMap.put("date",  consentGdprDateTimestamp > 0
                            ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(consentGdprDateTimestamp))
                            : "");
                    dto.addConsentAdsParam("gdpr", gdprMap);

                    // "ccpa" state for current user
                    final LinkedHashMap<String, String> ccpaMap = new LinkedHashMap<>();
                    // A stored true, meaning do not sell, is sent as rejected and false as
                    // accepted. An unset preference is sent as unknown. The LinkedHashMap keeps
                    // state before date in the JSON.
                    ccpaMap.put("state",  consentData.getDoNotSellOptionPref().isSet()
                            ? ConsentUtils.consentDNSOStateToString(consentData.getDoNotSellOptionPref().get()) : "unknown");
                    final long consentCcpaDateTimestamp = consentData.getCCPAConsentDatePref().get();
                    ccpaMap.put("date",  consentCcpaDateTimestamp > 0
                            ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(consentCcpaDateTimestamp))
                            : "");
                    // The ccpa map sits among the ads parameters, beside applies,
                    // limit_ad_tracking and gdpr.
                    dto.addConsentAdsParam("ccpa", ccpaMap);
                });
    }
}
