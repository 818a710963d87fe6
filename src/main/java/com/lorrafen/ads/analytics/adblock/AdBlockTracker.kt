/*
 * Reports a possible ad blocker when a session reaches MAY_STOP while the latest MoPub request
 * state is true. Tracking starts only after MoPub initialization completes. Each session emitted
 * by the session tracker then replaces the previous per-session subscription. That subscription
 * combines the session's state stream with the request-state stream and calls the AdBlockLogger.
 * The logger is only called while the config flag isUpdatedOnSession is set.
 */
package com.lorrafen.ads.analytics.adblock

import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.asMoPubRequestStateObservable
import com.lorrafen.config.ConfigApi
import com.lorrafen.lifecycle.session.Session
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Tracks crucial moments to determine if AdBlocker present in app.
 */
class AdBlockTracker(
    moPubWrapper: MoPubWrapper,
    sessionTracker: SessionTracker,
    config: ConfigApi,
    logger: AdBlockLogger
) {

    private val config: ConfigApi
    private val logger: AdBlockLogger

    /**
     * Subscription for the session being tracked; it is replaced every time the session tracker
     * emits a new session.
     */
    private var disposable: Disposable? = null

    init {
        this.config = config
        this.logger = logger

        // andThen subscribes to the session stream only once initCompletable completes, so no
        // session is tracked before MoPub is initialized.
        moPubWrapper.initCompletable
            .andThen(sessionTracker.asObservable())
            .subscribe { startTracking(it) }
    }

    /**
     * combineLatest emits nothing until both streams have produced a value, then emits on every
     * change of either. For example, a state of MAY_STOP followed by a request state of true
     * yields true. If isUpdatedOnSession is also true at that moment, a detection is logged.
     */
    private fun startTracking(session: Session) {
        // Dropping the old session's subscription first keeps exactly one session wired to the
        // logger; otherwise earlier sessions could keep reporting.
        disposable?.dispose()
        // Emits true when the session state equals 102 and the request-state value is true;
        // distinctUntilChanged skips repeated identical states.
        disposable = Observable.combineLatest(session.asObservable(), asMoPubRequestStateObservable().distinctUntilChanged(),
            BiFunction { sessionState: Int, isRequestFailed: Boolean -> sessionState == SessionState.MAY_STOP && isRequestFailed })
            .filter { trackEvent -> trackEvent && config.isUpdatedOnSession }
            .subscribe {
                // This can fire more than once per session, for example when the state re-emits
                // MAY_STOP while the request state stays true.
                AdsLog.d("Connection potentially Ad blocked")
                logger.logAdBlockDetected()
            }
    }
}
