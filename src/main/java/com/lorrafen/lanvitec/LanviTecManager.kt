/*
 * Contracts for the cross-promo feature. An internal manager shows campaigns, reports their
 * lifecycle events and exposes state streams. A public API lets apps check readiness, observe
 * state and show a plain or rewarded campaign.
 */
package com.lorrafen.lanvitec

import android.app.Activity
import com.lorrafen.lanvitec.cache.CacheManagerPresentationApi
import com.lorrafen.lanvitec.model.Campaign
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Shows campaigns and hears what the user does with them.
 */
internal interface LanviTecManager : CacheManagerPresentationApi {
    /**
     * isRewarded picks between the plain and the rewarded placement.
     */
    fun show(activity: Activity, isRewarded: Boolean): Boolean
    fun isRewardedReadyToShow(): Boolean
    fun onImpression(campaign: Campaign)
    /**
     * Unlike the other events, a click returns a Completable for the caller to subscribe to.
     */
    fun onClick(campaign: Campaign): Completable
    fun onClose(campaign: Campaign)
    fun onReward(campaign: Campaign)
    /**
     * State is emitted as an Int code, with a separate stream for the rewarded placement.
     */
    fun asStateObservable(): Observable<Int>
    fun asRewardedStateObservable(): Observable<Int>
}

/**
 * Public api of the cross promo.
 */
@com.lorrafen.PublicApi
interface LanviTecApi {
    fun isRewardedReadyToShow(): Boolean
    fun asLanviTecObservable(): Observable<Int>
    fun asLanviTecRewardedObservable(): Observable<Int>
    fun show(activity: Activity): Boolean
    fun showRewarded(activity: Activity): Boolean
}
