/*
 * Builds analytics events for an ad campaign's lifecycle (request, show, click, close, miss click,
 * tracking status and cache-error threshold) and sends each through the injected Analytics. Most
 * events carry the campaign id and a rewarded flag of 1 or 0. Several also carry the impression
 * count, read from settings at the moment of sending. Two pieces of mutable state link calls: a
 * once-per-session flag for non-rewarded requests, cleared when the session tracker reports
 * STARTED, and a click marker with a timestamp. logLanviTecClick sets the marker and
 * logLanviTecMissClickIfAble consumes it, so the click must be logged before the close is checked.
 */
package com.lorrafen.lanvitec.analytics

import android.os.SystemClock

import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.lorrafen.lanvitec.cache.error.CacheException
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.settings.LanviTecSettings
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker

internal class LanviTecLoggerImpl(
        private val settings: LanviTecSettings,
        private val analytics: Analytics,
        sessionTracker: SessionTracker
) : LanviTecLogger {

    /**
     * True only between logLanviTecClick and the next logLanviTecMissClickIfAble, so a close with
     * no preceding click logs no miss click.
     */
    private var isClickHandlingInProgress: Boolean = false
    private var clickTimestamp: Long = 0
    /**
     * Set by the first non-rewarded request in a session and cleared by the session subscription
     * in init.
     */
    private var isEventSentOnThisSession: Boolean = false

    init {
        // flatMap follows the state stream of every session object emitted, so each new session's
        // STARTED state clears the flag, not just the first session's.
        sessionTracker.asObservable()
                .flatMap { it.asObservable() }
                // session state 101 resets the once-per-session request flag
                .filter { it == SessionState.STARTED }
                .doOnNext { isEventSentOnThisSession = false }
                .subscribe()
    }

    /**
     * Rewarded requests are always sent; non-rewarded ones are sent at most once per session.
     * Example: three non-rewarded calls in one session send one event, and after a new STARTED
     * state the next call is sent again.
     */
    override fun logLanviTecRequested(rewarded: Boolean) {
        if (!rewarded) {
            if (isEventSentOnThisSession) {
                return
            } else {
                isEventSentOnThisSession = true
            }
        }
        Event.Builder(LanviTecEvent.ad_lanvitec_requested.name)
            .set(LanviTecEventParam.rewarded, if (rewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logLanviTecShow(campaign: Campaign) {
        Event.Builder(LanviTecEvent.ad_lanvitec_show.name)
            .set(LanviTecEventParam.id, campaign.id)
            .set(LanviTecEventParam.app, campaign.appPackageName)
            .set(LanviTecEventParam.count, settings.getImpressions(campaign.id).toString())
            .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Stores the click time so that logLanviTecMissClickIfAble can measure how long it was until
     * the close. elapsedRealtime is monotonic, so changes to the wall clock cannot skew the delta.
     */
    override fun logLanviTecClick(campaign: Campaign) {
        isClickHandlingInProgress = true
        clickTimestamp = realtime()

        Event.Builder(LanviTecEvent.ad_lanvitec_click.name)
            .set(LanviTecEventParam.id, campaign.id)
            .set(LanviTecEventParam.app, campaign.appPackageName)
            .set(LanviTecEventParam.count, settings.getImpressions(campaign.id).toString())
            .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logLanviTecClose(campaign: Campaign) {
        Event.Builder(LanviTecEvent.ad_lanvitec_close.name)
            .set(LanviTecEventParam.id, campaign.id)
            .set(LanviTecEventParam.app, campaign.appPackageName)
            .set(LanviTecEventParam.count, settings.getImpressions(campaign.id).toString())
            .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logLanviTecMissClickIfAble(campaign: Campaign) {
        // Without a recorded click there is nothing to measure, and the state is left as it is.
        if (!isClickHandlingInProgress) return

        // a close within 2 seconds of the click counts as a miss click
        if (realtimeDelta(clickTimestamp) < 2000L) {
            Event.Builder(LanviTecEvent.ad_lanvitec_missclick.name)
                .set(LanviTecEventParam.id, campaign.id)
                .set(LanviTecEventParam.app, campaign.appPackageName)
                .set(LanviTecEventParam.count, settings.getImpressions(campaign.id).toString())
                .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
                .build()
                .send(analytics)
        }
        // Runs whether or not the event was sent, so a later close without a new click is ignored.
        resetMissClick()
    }

    override fun logLanviTecTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) {
        Event.Builder(LanviTecEvent.ad_lanvitec_trackStatus.name)
            .set(LanviTecEventParam.id, campaign.id)
            .set(LanviTecEventParam.app, campaign.appPackageName)
            .set(LanviTecEventParam.count, settings.getImpressions(campaign.id).toString())
            .set(LanviTecEventParam.statusCode, statusCode.toString())
            .set(LanviTecEventParam.errorCode, errorCode.toString())
            .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Any error that is not a CacheException is reported with error code 0; the error count comes
     * from settings, not from this call.
     */
    override fun logLanviTecCacheErrorThreshold(campaign: CacheableCampaign, error: Throwable) {
        Event.Builder(LanviTecEvent.ad_lanvitec_cache_error_threshold.name)
            .set(LanviTecEventParam.id, campaign.id)
            .set(LanviTecEventParam.errorCount, settings.getErrorCount(campaign.id))
            .set(LanviTecEventParam.errorCode, (error as? CacheException)?.errorCode ?: 0)
            .set(LanviTecEventParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    private fun resetMissClick() {
        isClickHandlingInProgress = false
        clickTimestamp = 0
    }

    /**
     * Milliseconds elapsed since point, measured on the same clock as clickTimestamp.
     */
    private fun realtimeDelta(point: Long): Long = realtime() - point

    /**
     * Counts milliseconds since boot, including deep sleep, so a delta stays correct if the device
     * sleeps between click and close.
     */
    private fun realtime(): Long = SystemClock.elapsedRealtime()

}
