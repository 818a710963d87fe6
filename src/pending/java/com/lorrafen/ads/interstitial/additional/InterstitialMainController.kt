/*
 * Main interstitial controller that also exposes a stream of events for the additional controller.
 */
package com.lorrafen.ads.interstitial.additional

import com.lorrafen.ads.interstitial.InterstitialControllerExt
import io.reactivex.Observable

interface InterstitialMainController : InterstitialControllerExt {

    /**
     * Observable of all [InterstitialMainControllerEvent] events.
     */
    fun asAdditionalEvent(): Observable<InterstitialMainControllerEvent>
}
