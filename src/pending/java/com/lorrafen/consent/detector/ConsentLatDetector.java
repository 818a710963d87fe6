/*
 * Reports whether limit ad tracking is on by mapping the advertising info from Identification to
 * its flag. A timeout and a fallback value turn errors and slow lookups into a normal result
 * instead of a failure. detect() adds logging and hands each result to the inherited onSuccess.
 */
package com.lorrafen.consent.detector;

import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.identification.Identification;
import com.f2prateek.rx.preferences2.Preference;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class ConsentLatDetector extends Detector<Boolean> {

    private final Identification mIdentification;

    public ConsentLatDetector(Identification identification,
                              Preference<Boolean> targetPref,
                              Preference<Boolean> flagPref) {
        super(targetPref, flagPref);
        this.mIdentification = identification;
    }


    /**
     * The timeout length comes from the base class, in seconds. A timeout and any upstream error
     * are logged, then replaced by onErrorValue(). That fallback is computed once, when get()
     * builds the chain, not when the error happens.
     */
    public Single<Boolean> get() {
        return mIdentification.getAdInfoActual()
                .map(AdvertisingIdClient.Info::isLimitAdTrackingEnabled)
                .timeout(getTimeout(), TimeUnit.SECONDS)
                .doOnError(throwable -> ConsentLog.w("Error on LimitAdTracking detection: " + throwable.getMessage()))
                .onErrorReturnItem(onErrorValue());
    }

    @Override
    public Single<Boolean> detect() {
        return get()
                .doOnSuccess(value -> ConsentLog.d("LimitAdTracking update: %s", value))
                .doOnSuccess(this::onSuccess)
                .doOnSubscribe(disposable -> ConsentLog.v("Start LimitAdTracking check"));
    }

    @Override
    protected Boolean onErrorValue() {
        // Falls back to the last stored flag if the preference is set, else false, so a failed
        // lookup keeps the previous answer.
        return mTargetPref.isSet() ? mTargetPref.get() : false;
    }
}
