/*
 * Rewarded controller extension that also exposes its load outcomes as an Observable event stream.
 */
package com.lorrafen.ads.rewarded.additional

import com.lorrafen.ads.rewarded.RewardedControllerExt
import io.reactivex.Observable

interface RewardedMainController : RewardedControllerExt {

    /**
     * Main controller events
     */
    fun asAdditionalEvent(): Observable<RewardedMainControllerEvent>

}
