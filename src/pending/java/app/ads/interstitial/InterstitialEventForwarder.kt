/*
 * Turns LevelPlay interstitial callbacks into state changes on the owning
 * LevelPlayInterstitialAdapter and keeps its ad data current. Display, display failure, click and
 * close map to states 3 to 6. The load callbacks stay as the inherited no-ops.
 */
package app.ads.interstitial

import adslog.LoggerHolder
import com.lorrafen.ads.AdType
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import levelplay.AdData
import price.Floor
import interstitial.InterstitialEventReporter

internal class InterstitialEventForwarder(
    private val interstitial: LevelPlayInterstitialAdapter,
    private val callback: InterstitialEventReporter
) : InterstitialEventAdapter() {

    /**
     * Keeps the id and creation time from the current ad data and replaces the timestamp and the
     * floor. For example, a revenue of 0.0025 becomes a floor of 2.5.
     */
    override fun onAdInfoChanged(levelPlayAdInfo: LevelPlayAdInfo) {
        val info = interstitial.adData
        // revenue is reported per impression, the floor is kept per mille
        val adData = AdData(
            AdType.INTERSTITIAL,
            info.id,
            info.createdAt,
            interstitial.calendar.now(),
            Floor(levelPlayAdInfo.revenue * 1000.0),
            levelPlayAdInfo.adUnitId,
            levelPlayAdInfo.instanceId,
            levelPlayAdInfo.instanceName,
            levelPlayAdInfo.creativeId,
            levelPlayAdInfo.adNetwork
        )

        // The adapter and the reporter both receive the same new object, so they report the same
        // data.
        interstitial.adData = adData
        callback.adUnit = adData

        LoggerHolder.logger.warning("${interstitial.logTag()} onAdInfoChanged $levelPlayAdInfo")
    }

    override fun onAdClicked(levelPlayAdInfo: LevelPlayAdInfo) {
        // state 5: clicked
        interstitial.setState(5)
    }

    override fun onAdClosed(levelPlayAdInfo: LevelPlayAdInfo) {
        // state 6: closed
        interstitial.setState(6)
    }

    override fun onAdDisplayed(levelPlayAdInfo: LevelPlayAdInfo) {
        // state 3: displayed
        interstitial.setState(3)
    }

    override fun onAdDisplayFailed(
        levelPlayAdError: LevelPlayAdError,
        levelPlayAdInfo: LevelPlayAdInfo
    ) {
        // state 4: display failed
        interstitial.setState(4)
    }
}
