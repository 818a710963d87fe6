/*
 * Fetches a GDPR state integer from the request manager and delivers it through a SingleSubject
 * created for each detect() call, racing the request against a timer. When the network is down or
 * the request fails, the fallback from onErrorValue() is used. When the timer fires first, the
 * fallback is emitted and a later response is only logged. mTimeoutDisposable is the shared state
 * that tells onSuccess which of these happened, so the timer must be started in sendRequest before
 * the response can arrive.
 */
package com.lorrafen.consent.detector;

import com.lorrafen.consent.analytics.ConsentLogger;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.utils.ConsentUtils;
import com.lorrafen.consent.web.ConsentRequestManager;
import com.lorrafen.web.ConnectionManager;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.TimeUnit;

public class ConsentRegionDetector extends Detector<Integer> {

    private final ConsentRequestManager mRequestManager;
    private final ConnectionManager mConnectionManager;
    private final ConsentLogger mLogger;

    /**
     * Replaced on every detect(). Callers hold the subject returned by their call, while onSuccess
     * emits into whichever subject is current.
     */
    private SingleSubject<Integer> mDetectorSubject;
    /**
     * Null when no timer is running. It becomes disposed once the timer has fired or the response
     * has won.
     */
    private Disposable mTimeoutDisposable;

    public ConsentRegionDetector(ConsentRequestManager requestManager,
                                 ConnectionManager connectionManager,
                                 ConsentLogger logger,
                                 Preference<Integer> targetPref,
                                 Preference<Boolean> isCachedPref) {
        super(targetPref, isCachedPref);
        this.mRequestManager = requestManager;
        this.mConnectionManager = connectionManager;
        this.mLogger = logger;
    }


    @Override
    public Single<Integer> detect() {
        // The subject is returned at once while the inner chain below is subscribed here and runs
        // on its own; its disposable is not kept.
        mDetectorSubject = SingleSubject.create();
        // Network availability is read once, when detect() runs, not at subscription time.
        Single.just(mConnectionManager.isNetworkAvailable())
                .flatMap(isAvailable -> {
                    if (isAvailable) {
                        return sendRequest();
                    } else {
                        ConsentLog.v("No connection");
                        // Clearing the timer makes onSuccess take the null branch and emit the
                        // fallback directly.
                        if (mTimeoutDisposable != null) {
                            mTimeoutDisposable.dispose();
                            mTimeoutDisposable = null;
                        }
                        return Single.just(onErrorValue());
                    }
                })
                .doOnSuccess(gdprState -> ConsentLog.v("GDPRState update: %s", ConsentUtils.gdprStateToString(gdprState)))
                .doOnError(throwable -> ConsentLog.e("Error on GDPRApplies check", throwable))
                .onErrorReturnItem(onErrorValue())
                .doOnSuccess(this::onSuccess)
                .doOnSubscribe(disposable -> ConsentLog.v("Start GDPR Applies check"))
                .subscribe();
        return mDetectorSubject;
    }

    @Override
    protected void onSuccess(Integer value) {
        // Base handling runs for every value, including fallbacks and late responses.
        super.onSuccess(value);
        if (mTimeoutDisposable != null) {
            // Already disposed means the other path (timer or response) got here first, so this
            // value is only logged.
            if (mTimeoutDisposable.isDisposed()) {
                ConsentLog.d("GDPRState updated after timeout with value %s", ConsentUtils.gdprStateToString(value));
            } else {
                // Whichever of the response or the timer arrives first disposes the timer and
                // emits, so the other one later finds it disposed.
                mTimeoutDisposable.dispose();
                mDetectorSubject.onSuccess(value);
            }
        } else {
            mDetectorSubject.onSuccess(value);
        }
    }

    @Override
    protected Integer onErrorValue() {
        // A stored -1 is turned into 1; any other stored value is returned as is, for example 0
        // stays 0.
        if (mTargetPref.get() == -1) {
            return 1;
        }
        return mTargetPref.get();
    }


    private Single<Integer> sendRequest() {
        // A timer left from an earlier call is cancelled, so only one fallback timer runs.
        if (mTimeoutDisposable != null) {
            mTimeoutDisposable.dispose();
        }
        // The timer length is in seconds from the base class. On completion the timer feeds the
        // fallback through onSuccess, which disposes it before emitting.
        mTimeoutDisposable = Completable.timer(getTimeout(), TimeUnit.SECONDS)
                .doOnComplete(() -> ConsentLog.v("GDPRState update timeout"))
                .doOnComplete(() -> onSuccess(onErrorValue()))
                .doOnDispose(() -> ConsentLog.v("Timeout timer disposed"))
                .subscribe();
        return mRequestManager.sendGDPRApplies();
    }

}
