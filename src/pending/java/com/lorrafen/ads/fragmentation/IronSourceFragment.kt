/*
 * Forwards consent to LevelPlay, toggles adapter debug mode, and reports a consent priority for
 * each mediator. One personalization flag drives every call. CCPA sets both consent and the
 * do_not_sell metadata, opt-in sets only the metadata, and every other case sets only consent.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.consent3.ConsentInfo
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdNetworkMediator
import com.unity3d.mediation.LevelPlay
import consent.ConsentConfig

/**
 * IronSource inner ad network handling logic.
 */
@Keep
internal class IronSourceFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.IronSource,
    context = context
) {

    /**
     * isPersonalized is computed once and shared by all branches. CCPA is tested before opt-in, so
     * when both apply the CCPA branch wins.
     */
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        val isPersonalized = isPersonalized(it)
        when {
            // CCPA
            it.isCcpaApplicable -> {
                LevelPlay.setConsent(isPersonalized)
                // do_not_sell is the string inverse of the flag. For example, isPersonalized true
                // sends "false", and false sends "true".
                LevelPlay.setMetaData("do_not_sell", if (isPersonalized) "false" else "true")
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setConsent($isPersonalized)" +
                        "\n    setMetaData do_not_sell ${if (isPersonalized) "false" else "true"}"
                }
            }

            it.isOptInApplicable -> {
                LevelPlay.setMetaData("do_not_sell", if (isPersonalized) "false" else "true")
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setMetaData do_not_sell ${if (isPersonalized) "false" else "true"}"
                }
            }

            else -> {
                // This branch covers consents where neither CCPA nor opt-in applies. Only
                // setConsent is called here, and no do_not_sell metadata is written.
                LevelPlay.setConsent(isPersonalized)
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setConsent($isPersonalized)"
                }
            }
        }
    }

    override val enableTesting: (Boolean) -> Unit = { enable ->
        LevelPlay.setAdaptersDebug(enable)
    }

    /**
     * Returns 128 under MaxMediator and 1 under LevelPlayMediator. How the numbers are compared is
     * up to the caller. The when has no else branch, so a new mediator value needs its own branch
     * here or this stops compiling.
     */
    override fun determineConsentPriority(mediator: AdNetworkMediator): Int =
        when (mediator) {
            AdNetworkMediator.MaxMediator -> 128
            AdNetworkMediator.LevelPlayMediator -> 1
        }
}
