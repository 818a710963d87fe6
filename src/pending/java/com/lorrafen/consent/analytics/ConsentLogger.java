/*
 * Builds and sends the consent analytics events, reading every parameter value from the stored
 * preferences at the moment of sending. Most log methods start from create, which turns the event
 * name into a string and attaches the lat and applies parameters. Each method then adds its own
 * parameters, builds the event and sends it to one analytics consumer. The state fields only hold
 * preferences, so the logger keeps no state of its own and needs no call order.
 */
package com.lorrafen.consent.analytics;

import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.AnalyticsEventConsumer;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.utils.ConsentUtils;
import com.f2prateek.rx.preferences2.Preference;

/**
 * Events logger
 */
public class ConsentLogger {

    /**
     * Taken once when the logger is constructed; every event this class builds is sent to this
     * consumer.
     */
    private final AnalyticsEventConsumer mAnalytics = Analytics.getInstance();

    /**
     * These preferences are read again on every log call, so values written just before a call,
     * such as a new ads consent state, show up in the event.
     */
    private final Preference<Integer> mConsentEasyStatePref;
    private final Preference<Integer> mConsentAdsStatePref;
    private final Preference<Boolean> mLimitAdTracking;
    private final Preference<Integer> mGdprStatePref;
    private final Preference<String> mGdprDetectionPref;
    private final Preference<Boolean> mDoNotSellOptionPref;

    public ConsentLogger(Preference<Integer> consentEasyStatePref,
                         Preference<Integer> consentAdsStatePref,
                         Preference<Boolean> limitAdTracking,
                         Preference<Integer> gdprStatePref,
                         Preference<String> gdprDetectionPref,
                         Preference<Boolean> doNotSellOptionPref) {
        mConsentEasyStatePref = consentEasyStatePref;
        mConsentAdsStatePref = consentAdsStatePref;
        mLimitAdTracking = limitAdTracking;
        mGdprStatePref = gdprStatePref;
        mGdprDetectionPref = gdprDetectionPref;
        mDoNotSellOptionPref = doNotSellOptionPref;
    }

    public void logConsentSent() {
        create(AdEvent.gdpr_consent_sent)
                .set(EventParam.consent_easy_state, ConsentUtils.consentStateToString(mConsentEasyStatePref.get()))
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .set(EventParam.region_detection, mGdprDetectionPref.get())
                .build()
                .send(mAnalytics);
    }

    public void logAppliesChanged() {
        create(AdEvent.gdpr_applies_changed)
                .set(EventParam.consent_easy_state, ConsentUtils.consentStateToString(mConsentEasyStatePref.get()))
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .set(EventParam.region_detection, mGdprDetectionPref.get())
                .build()
                .send(mAnalytics);
    }

    /**
     * Builds the event directly instead of through create, so this event carries only lat and no
     * applies parameter.
     */
    public void logLatChanged() {
        (new Event.Builder(String.valueOf(AdEvent.ad_lat_state_changed)))
                .set(EventParam.lat, getLimitAdTrackingValue())
                .build()
                .send(mAnalytics);
    }

    // Consent Easy

    public void logTermsImpression() {
        create(AdEvent.gdpr_terms_impression).build().send(mAnalytics);
    }

    public void logTermsOptionsImpression() {
        create(AdEvent.gdpr_terms_options_impression).build().send(mAnalytics);
    }

    /**
     * The screen parameter is derived from the page id: both Consent Easy pages map to "terms",
     * and the three ads pages map to "ads_1", "ads_2" and "ads_3". An unknown id is logged as an
     * error, but the event is still sent without a screen. A null pageId throws
     * NullPointerException from the String switch.
     */
    public void logLinkClick(String link, String pageId) {
        final Event.Builder builder = create(AdEvent.gdpr_link_click)
                .set(EventParam.link, link);

        switch (pageId) {
            case "CONSENT_PAGE_EASY": {
                builder.set(EventParam.screen, "terms");
                break;
            }
            case "CONSENT_PAGE_EASY_OPTIONS": {
                builder.set(EventParam.screen, "terms");
                break;
            }
            case "CONSENT_PAGE_ADS": {
                builder.set(EventParam.screen, "ads_1");
                break;
            }
            case "CONSENT_PAGE_ADS_OPTIONS": {
                builder.set(EventParam.screen, "ads_2");
                break;
            }
            case "CONSENT_PAGE_ADS_PREFERENCES": {
                builder.set(EventParam.screen, "ads_3");
                break;
            }
            default: {
                ConsentLog.e("Unknown Consent Page ", pageId);
            }
        }

        builder.build().send(mAnalytics);
    }

    public void logTermsAccepted() {
        create(AdEvent.gdpr_terms_accepted).build().send(mAnalytics);
    }

    // Consent Ads

    public void logAds1Impression() {
        create(AdEvent.gdpr_ads_1_impression).build().send(mAnalytics);
    }

    public void logAds2Impression() {
        create(AdEvent.gdpr_ads_2_impression).build().send(mAnalytics);
    }

    public void logAds3Impression() {
        create(AdEvent.gdpr_ads_3_impression).build().send(mAnalytics);
    }

    /**
     * option_state is 1 when optOut is true and 0 otherwise. For example, ConsentFlowManager
     * saving with opt_out "1" computes allowAds false and calls logSave(true), giving option_state
     * 1.
     */
    public void logSave(boolean optOut) {

        create(AdEvent.gdpr_save)
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.option_state, optOut ? 1 : 0)
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .build().send(mAnalytics);
    }

    public void logAdsAccepted() {
        create(AdEvent.gdpr_ads_accepted).build().send(mAnalytics);
    }

    /**
     * pages records the count the caller passes in; this method does not check it.
     */
    public void logScreensClosed(int pagesForClosingCount) {
        create(AdEvent.gdpr_screens_closed)
                .set(EventParam.pages, pagesForClosingCount)
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .build()
                .send(mAnalytics);
    }

    // PRIVACY_SETTINGS

    public void logSettingsEvent(Event.Builder builder) {
        // Accepts a caller-built builder and adds the same lat and applies values that create
        // attaches, plus the ads and CCPA states, before sending it.
        builder.set(EventParam.lat, getLimitAdTrackingValue())
                .set(EventParam.applies, mGdprStatePref.get())
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .build()
                .send(mAnalytics);
    }

    /**
     * Takes Object so both AdEvent constants and plain strings can be used. String.valueOf gives
     * an enum's constant name, so AdEvent.gdpr_terms_accepted becomes "gdpr_terms_accepted".
     * applies is the raw stored GDPR state integer.
     */
    private Event.Builder create(Object adEventName) {
        return new Event.Builder(String.valueOf(adEventName))
                .set(EventParam.lat, getLimitAdTrackingValue())
                .set(EventParam.applies, mGdprStatePref.get());
    }

    /**
     * Lets callers send an event with any name, carrying the create defaults plus the ads and CCPA
     * consent states.
     */
    public void logEventWithDefaultParams(String eventName) {
        create(eventName)
                .set(EventParam.consent_ads_state, getConsentAdsValue())
                .set(EventParam.consent_ccpa_state, getConsentCCPAValue())
                .build().send(mAnalytics);
    }

    private String getConsentAdsValue() {
        return ConsentUtils.consentStateToString(mConsentAdsStatePref.get());
    }

    private String getConsentCCPAValue() {
        return ConsentUtils.consentDNSOStateToString(mDoNotSellOptionPref.get());
    }

    /**
     * Turns the boolean preference into the integer form used by the lat parameter, so true gives
     * 1 and false gives 0.
     */
    private int getLimitAdTrackingValue() {
        return mLimitAdTracking.get() ? 1 : 0;
    }
}
