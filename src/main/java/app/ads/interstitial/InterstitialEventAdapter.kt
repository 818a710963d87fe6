/*
 * Gives every LevelPlay interstitial listener callback an empty body, so subclasses such as
 * InterstitialEventForwarder override only the events they react to. Load and load-failure events
 * stay no-ops unless a subclass overrides them.
 */
package app.ads.interstitial

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

internal open class InterstitialEventAdapter : LevelPlayInterstitialAdListener {

    override fun onAdLoaded(levelPlayAdInfo: LevelPlayAdInfo) {

    }

    override fun onAdInfoChanged(levelPlayAdInfo: LevelPlayAdInfo) {

    }

    override fun onAdLoadFailed(levelPlayAdError: LevelPlayAdError) {

    }

    override fun onAdDisplayed(levelPlayAdInfo: LevelPlayAdInfo) {

    }

    override fun onAdDisplayFailed(
        levelPlayAdError: LevelPlayAdError,
        levelPlayAdInfo: LevelPlayAdInfo
    ) {

    }

    override fun onAdClicked(levelPlayAdInfo: LevelPlayAdInfo) {

    }

    override fun onAdClosed(levelPlayAdInfo: LevelPlayAdInfo) {

    }

}
