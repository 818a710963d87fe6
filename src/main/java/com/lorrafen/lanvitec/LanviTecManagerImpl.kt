/*
 * Runs cross promo display. show asks the provider manager for a campaign, checks the session, the
 * network, the activity and whether a cross promo screen is already in front, then launches
 * LanviTecActivity and marks the campaign shown. onImpression, onClick, onClose and onReward log
 * and track events and push LanviTecCallback codes onto two PublishSubjects, one for rewarded
 * campaigns and one for regular ones. currentCampaign is set by each show and read when the app
 * comes back to the foreground, to log a possible miss click. When a session stops, any
 * LanviTecActivity still in the foreground is finished.
 */
package com.lorrafen.lanvitec

import android.app.Activity

import com.lorrafen.lanvitec.analytics.LanviTecLogger
import com.lorrafen.lanvitec.analytics.LanviTecTracker
import com.lorrafen.lanvitec.cache.CacheManagerPresentationApi
import com.lorrafen.lanvitec.cache.LanviTecCacheManager
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.provider.CampaignProviderManager
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.extensions.openLink
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class LanviTecManagerImpl
internal constructor(
    private val tracker: LanviTecTracker,
    private val logger: LanviTecLogger,
    applicationTracker: ApplicationTracker,
    private val sessionTracker: SessionTracker,
    private val activityTracker: ActivityTracker,
    private val connectionManager: ConnectionManager,
    private val campaignProviderManager: CampaignProviderManager,
    private val cacheManager: LanviTecCacheManager
) : LanviTecManager,
    CacheManagerPresentationApi {

    // It is set before the canShow checks, so it may hold a campaign whose show was rejected, and
    // it is null after a show that found no campaign.
    private var currentCampaign: Campaign? = null
    // PublishSubjects replay nothing, so subscribers only see events emitted after they subscribe.
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()
    private val rewardedStateSubject: PublishSubject<Int> = PublishSubject.create()

    // Both subscriptions are made once, at construction.
    init {
        // application event 101: log a possible miss click for the current campaign
        applicationTracker.asObservable()
            .filter { it == ApplicationState.FOREGROUND }
            .doOnNext {
                // This is null when the last show found no campaign, and then nothing is logged.
                currentCampaign?.let { campaign ->
                    logger.logLanviTecMissClickIfAble(campaign)
                }
            }
            .subscribe()

        // session event 104: close a cross promo screen left in the foreground
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            .filter { it == SessionState.STOPPED }
            .doOnNext { hideOldLanviTecIfShowing() }
            .subscribe()
    }

    // Example: a campaign is found but the network is down; currentCampaign is set, canShow logs
    // and returns false, and no activity is launched or marked.
    override fun show(activity: Activity, isRewarded: Boolean): Boolean {
        logger.logLanviTecRequested(isRewarded)

        val campaignToShow = campaignProviderManager.getCampaignToShow(isRewarded)
        currentCampaign = campaignToShow
        if (campaignToShow == null) {
            return false
        }

        if (!canShow(activity)) {
            return false
        }

        LanviTecLog.v("Preparing cross promo show")

        LanviTecActivity.launch(activity, campaignToShow)
        // This runs only after a launch; impressions are counted separately in onImpression.
        campaignProviderManager.markCampaignShown(campaignToShow)

        return true
    }

    override fun isRewardedReadyToShow(): Boolean {
        return campaignProviderManager.isRewardedReadyToShow()
    }

    override fun onImpression(campaign: Campaign) {
        LanviTecLog.d("onImpression")
        campaignProviderManager.markCampaignImpression(campaign)
        logger.logLanviTecShow(campaign)
        tracker.trackImpression(campaign)
        // The campaign's rewarded flag decides which stream receives the event.
        if (campaign.isRewarded) {
            rewardedStateSubject.onNext(LanviTecCallback.SHOWN)
        } else {
            stateSubject.onNext(LanviTecCallback.SHOWN)
        }
    }

    // On success the tracked link is opened in the resumed activity. doOnError only logs, so
    // errors still reach the subscriber of the returned Completable.
    override fun onClick(campaign: Campaign): Completable {
        LanviTecLog.d("onClick")
        logger.logLanviTecClick(campaign)
        return tracker.trackClick(campaign)
            .doOnSuccess { link -> openLink(link) }
            .doOnError { e -> LanviTecLog.e("Error on click tracking", e) }
            .ignoreElement()
    }

    override fun onClose(campaign: Campaign) {
        LanviTecLog.d("onClose")
        logger.logLanviTecClose(campaign)
        if (campaign.isRewarded) {
            rewardedStateSubject.onNext(LanviTecCallback.CLOSED)
        } else {
            stateSubject.onNext(LanviTecCallback.CLOSED)
        }
    }

    override fun onReward(campaign: Campaign) {
        LanviTecLog.d("onReward")
        // Only rewarded campaigns emit REWARD; for any other campaign the call is logged and
        // dropped.
        if (!campaign.isRewarded) {
            LanviTecLog.e("Can't reward not rewarded campaign")
            return
        }
        rewardedStateSubject.onNext(LanviTecCallback.REWARD)
    }

    override fun asStateObservable(): Observable<Int> {
        return stateSubject
    }

    override fun asRewardedStateObservable(): Observable<Int> {
        return rewardedStateSubject
    }

    // The link opens in whichever activity is resumed at that moment, not the one passed to show,
    // and with no resumed activity it is not opened.
    private fun openLink(url: String) {
        LanviTecLog.v("Tracking link $url")

        val currentActivity = activityTracker.resumedActivity
        if (currentActivity != null) {
            currentActivity.openLink(url)
        }
    }

    // The checks run in this order, and the first one that fails logs its reason and returns
    // false.
    private fun canShow(activity: Activity): Boolean {
        if (!sessionTracker.isSessionActive()) {
            LanviTecLog.i("Session is not active. Ignore show")
            return false
        }
        if (!connectionManager.isNetworkAvailable) {
            LanviTecLog.i("Network not available. Ignore show")
            return false
        }
        if (activity.isActivityDead()) {
            LanviTecLog.i("Activity is dead. Ignore show")
            return false
        }
        if (isLanviTecShowing) {
            LanviTecLog.i("Already showing. Ignore show")
            return false
        }
        return true
    }

    // Only a LanviTecActivity in the foreground is finished; any other foreground activity is left
    // alone.
    private fun hideOldLanviTecIfShowing() {
        val showedActivity = activityTracker.foregroundActivity
        val showedLanviTecActivity = showedActivity as? LanviTecActivity
        showedLanviTecActivity?.finish()
    }

    // The value is recomputed on every read from the tracker's current foreground activity.
    private val isLanviTecShowing: Boolean
        get() {
            // Showing means the foreground activity is a LanviTecActivity.
            return activityTracker.foregroundActivity is LanviTecActivity
        }

    // Part of CacheManagerPresentationApi; it passes the request straight to the cache manager.
    override fun getCampaignCacheStateIfValid(campaign: CacheableCampaign): CampaignCacheState? {
        return cacheManager.getCampaignCacheStateIfValid(campaign)
    }
}
