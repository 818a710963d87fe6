/*
 * Declares the contract for a mediator that suspends while showing an interstitial and may return
 * no result.
 */
package ads.interstitial.mediation

import android.app.Activity
import c7.MediatorBase

internal interface InterstitialMediator : MediatorBase {

    /** Show ad from mediator */
    suspend fun show(
        activity: Activity,
        params: InterstitialMediatorParams
    ): InterstitialResult?
}
