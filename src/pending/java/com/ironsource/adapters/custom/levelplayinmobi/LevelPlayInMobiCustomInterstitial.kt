/*
 * Loads and shows an InMobi interstitial for LevelPlay mediation. loadAd checks the placement_id,
 * then posts creation and loading of the InMobi ad through LevelPlay.postOnUIThread into one
 * field. showAd and isAdAvailable both read that field, so a show proceeds only after a load has
 * created an ad that reports ready.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.app.Activity

import androidx.annotation.Keep

import com.inmobi.ads.InMobiInterstitial
import com.ironsource.adapters.custom.levelplayinmobi.listeners.InMobiInterstitialListener
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.ironsource.mediationsdk.utils.ErrorBuilder

@Keep
class LevelPlayInMobiCustomInterstitial(networkSettings: NetworkSettings) :
    BaseInterstitial<LevelPlayInMobiCustomAdapter>(networkSettings) {
    
    /**
     * Assigned only inside the posted load block and replaced on each load, so it can still be
     * null or stale just after loadAd returns.
     */
    private var inMobiInterstitial: InMobiInterstitial? = null
    
    override fun loadAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {

        // Placement ID
        val placementIdString = adData.getString("placement_id")
        val placementId = parseToLong(placementIdString)
        // If parseToLong gives null, the load fails at once with code 508, nothing is posted, and
        // any earlier ad stays in the field.
        if (placementId == null) {
            IronLog.ADAPTER_API.error("Invalid placement_id")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                508,
                "Invalid placement_id"
            )
            return
        }
        IronLog.ADAPTER_API.verbose("create InMobi ad with placement_id: <$placementIdString>")

        // Later load outcomes from InMobi reach the mediation listener only through this wrapper.
        val iListener = InMobiInterstitialListener(listener, placementIdString!!)

        LevelPlay.postOnUIThread {
            inMobiInterstitial = InMobiMedia.getInterstitial(activity, placementId, iListener)

            IronLog.ADAPTER_API.verbose("loadInterstitial InMobi ad with placement:<$placementId>")
            // Only setExtras and load are guarded here; an exception becomes a load-failed error
            // sent straight to the mediation listener.
            try {
                val extras = LevelPlayInMobiCustomAdapter.getExtrasMap()
                inMobiInterstitial?.setExtras(extras)
               inMobiInterstitial?.load()
            } catch (exception : Exception) {
                val loadError = ErrorBuilder.buildLoadFailedError("InMobiAdapter loadInterstitial exception ${exception.message}")
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,loadError.errorCode,loadError.errorMessage)
            }
        }
    }
    
    override fun showAd(adData: AdData, listener: InterstitialAdListener) {
        // Without an ad, or before InMobi reports it ready, the show fails immediately with code
        // 508.
        if (isAdAvailable(adData)) {
            LevelPlay.postOnUIThread { inMobiInterstitial?.show() }
        } else {
            IronLog.ADAPTER_API.error("isReady condition failed")
            listener.onAdShowFailed(508, "Ad not ready")
        }
    }
    
    override fun isAdAvailable(adData: AdData) = inMobiInterstitial?.isReady ?: false
}
