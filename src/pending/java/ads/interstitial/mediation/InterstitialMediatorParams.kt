/*
 * Immutable bundle of per-show inputs passed to InterstitialMediator.show, including a timeout
 * flag with its length in milliseconds and the mediator ad unit.
 */
package ads.interstitial.mediation

import d5.AttemptTracker
import g7.AdLoadRequest
import i3.AdEventContext

internal data class InterstitialMediatorParams(
    val timeoutEnabled: Boolean,
    val timeoutMillis: Long,
    val customFloor: AdLoadRequest,
    val impressionId: AdEventContext,
    val mediatorAdUnit: String,
    val controllerAttemptTracker: AttemptTracker
)
