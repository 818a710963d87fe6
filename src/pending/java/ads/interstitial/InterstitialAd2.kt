/*
 * Contract for an interstitial ad controller that shows in an activity by placement and accepts
 * listeners.
 */
package ads.interstitial

import android.app.Activity
import com.lorrafen.ads.controller.interstitial.InterstitialListener
import base.AdController

interface InterstitialAd2 : AdController {
    val isShowing: Boolean
    fun show(activity: Activity, placement: String): Boolean
    fun addListener(listener: InterstitialListener)
}
