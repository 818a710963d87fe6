/*
 * Adapts a LevelPlay interstitial ad to InterstitialImpl, attaching an InterstitialEventForwarder
 * at construction and detaching it on destroy.
 */
package app.ads.interstitial

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import impression.AdImpression
import levelplay.AdData
import interstitial.InterstitialEventReporter
import time.Calendar

internal class LevelPlayInterstitialAdapter(
    adData: AdData,
    callback: InterstitialEventReporter,
    private val levelPlayAd: LevelPlayInterstitialAd,
    val calendar: Calendar
) : InterstitialImpl(adData, callback) {

    /**
     * Replaced by the forwarder whenever LevelPlay reports changed ad info, and adInfo reads this
     * current value.
     */
    var adData: AdData = adData

    init {
        levelPlayAd.setListener(InterstitialEventForwarder(this, callback))
    }

    override val adInfo: AdImpression
        get() = adData

    override fun destroy() {
        levelPlayAd.setListener(null)
        super.destroy()
    }

    override fun show(activity: Activity, placement: String): Boolean {
        // The base show check runs first, and showAd is called only when that check passes and the
        // ad reports ready.
        return if (super.show(activity, placement) && levelPlayAd.isAdReady()) {
            levelPlayAd.showAd(activity, placement)
            true
        } else {
            false
        }
    }
}
