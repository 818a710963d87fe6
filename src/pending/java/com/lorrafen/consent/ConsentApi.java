package com.lorrafen.consent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lorrafen.consent.analytics.ConsentLogger;
import com.lorrafen.consent.model.ConsentAds;
import com.lorrafen.consent.model.ConsentAdsIAB;
import com.lorrafen.consent.ui.BaseUIController;

import io.reactivex.Observable;

/**
 * Defines API for implementations.
 */
public interface ConsentApi {

    /**
     * Returns true if consent is acquired to show ads or false otherwise.
     */
    Observable<Boolean> getConsentObservable();

    /**
     * Boolean stream of the limit-ad-tracking state.
     */
    Observable<Boolean> getLimitAdTrackingObservable();

    /**
     * Checks if US Privacy field allows to sell personal info.
     *
     * @return True if user allowed selling and false otherwise.
     */
    Observable<Boolean> getDoNotSellOptionObservable();

    /**
     * Emits an Integer rather than a Boolean, so callers should not read it as a plain flag.
     */
    Observable<Integer> getGDPRAppliesObservable();

    /**
     * The same consent data as a ConsentAdsIAB model.
     */
    Observable<ConsentAdsIAB> asConsentAdsIABObservable();

    /**
     * The same consent data as a ConsentAds model.
     */
    Observable<ConsentAds> asConsentAdsObservable();

    /**
     * Integer state of the ads consent; setConsentState writes states of the same int type.
     */
    Observable<Integer> getConsentAdsObservable();

    /**
     * Integer state of the easy (terms) consent.
     */
    Observable<Integer> getConsentEasyObservable();

    /**
     * Shows consent dialog or directly returns consent result if already acquired.
     * If no consent was shown, dialog will be displayed and result returned after user made a choice.
     *
     * @param activity Current activity
     * @return Observable with acquired consent state and dialog closes or errors.
     */
    Observable<Boolean> acquireConsentAsObservable(@NonNull final FragmentActivity activity, boolean force);

    /**
     * Shows consent dialog or directly returns consent result if already acquired.
     * If no consent was shown, dialog will be displayed and result returned after user made a choice.
     *
     * @param activity Current activity
     * @return Observable with acquired consent state and dialog closes or errors.
     */
    @SuppressWarnings("unused")
    Observable<Boolean> acquireConsentAsObservable(@NonNull final FragmentActivity activity,
                                                   BaseUIController controller,
                                                   boolean force);

    /**
     * Takes no arguments; it only switches the implementation's UI mode.
     */
    @SuppressWarnings("unused")
    void useCustomUI();

    /**
     * Returns logger for analytics events.
     */
    ConsentLogger getLogger();

    /**
     * Registers a controller once, while the three-argument acquireConsentAsObservable takes one
     * per call.
     */
    @SuppressWarnings("unused")
    void setRemoteUIController(BaseUIController uiController);

    /**
     * Sends an analytics event named eventName together with the current consent parameters.
     */
    @SuppressWarnings("unused")
    void sendEventWithConsentParams(String eventName);

    /**
     * Manually set consent state
     * @param pageId id of page where consent state modified. From pages list.
     * @param value state to set.
     */
    void setConsentState(String pageId, int value);
}
