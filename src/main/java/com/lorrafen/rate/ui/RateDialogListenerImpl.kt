/*
 * Turns dialog events into a rated flag, analytics events tagged with the version, and integer
 * codes on a shared subject: 3 for positive, 4 for negative and 2 for dismissal.
 */
package com.lorrafen.rate.ui

import com.lorrafen.rate.analytics.RateEvent
import com.lorrafen.rate.analytics.RateLogger
import com.lorrafen.rate.log.RateLog
import com.lorrafen.rate.settings.RateSettings
import io.reactivex.subjects.PublishSubject

internal class RateDialogListenerImpl(private val settings: RateSettings,
                                      private val logger: RateLogger,
                                      private val callbackSubject: PublishSubject<Int>,
                                      private val version: String) : RateDialogListener {
    override fun onPositiveClick() {
        // Only the positive path sets this flag.
        settings.isAppRated = true
        logger.logRateEvent(RateEvent.rate_popup_shown_rate, version)
        callbackSubject.onNext(3)
        RateLog.v("Positive button clicked")
    }

    override fun onNegativeClick() {
        logger.logRateEvent(RateEvent.rate_popup_shown_later, version)
        callbackSubject.onNext(4)
        RateLog.v("Negative button clicked")
    }

    override fun onDismiss() {
        // The dialog also dismisses after a button click, so subscribers may see 2 right after 3
        // or 4.
        callbackSubject.onNext(2)
    }
}
