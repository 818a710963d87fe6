/*
 * Passes consent decisions to the InMobi SDK and switches its log level for testing. CCPA consent
 * is applied at once through setDoNotSell. Opt-in consent is applied only once isInitialized()
 * reports true; until then it is parked in consentAds. The init coroutine waits on initCompletable
 * and then replays any parked consent through the same consumer.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import consent.ConsentConfig
import coroutine.AppScopes
import logging.LogSettings
import app.consent3.ConsentInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * Inner ad network handling logic.
 */
@Keep
internal class InMobiFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.InMobi,
    context = context
) {

    // Consent received before initialization, applied once the network is initialized
    private val consentAds = AtomicReference<ConsentInfo?>(null)

    /**
     * The coroutine runs on the main scope. getAndSet(null) reads the parked consent and clears it
     * in one step, so this path passes it on at most once.
     */
    init {
        AppScopes.mainScope.launch {
            initCompletable.await()
            consentAds.getAndSet(null)?.let {
                LogSettings.logConfig.config { "$adNetwork consent: APPLY, network initialized" }
                // Goes back through iabConsentConsumerInner, so the same CCPA and opt-in branching
                // decides which InMobi call is made.
                iabConsentConsumerInner.invoke(it)
            }
        }
    }

    override val enableTesting: (Boolean) -> Unit = { enable ->
        InMobiSdk.setLogLevel(
            if (enable) {
                InMobiSdk.LogLevel.DEBUG
            } else {
                InMobiSdk.LogLevel.ERROR
            }
        )
    }

    /**
     * CCPA is checked first, so when both flags are true only setDoNotSell runs. When neither flag
     * applies, no InMobi call is made. The parameter shadows the field, which is why the field is
     * written as this.consentAds below.
     */
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = { consentAds ->
        when {
            // CCPA
            consentAds.isCcpaApplicable -> {
                // doNotSell = !isPersonalized
                InMobiPrivacyCompliance.setDoNotSell(!isPersonalized(consentAds))
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setDoNotSell(${!isPersonalized(consentAds)})"
                }
            }

            consentAds.isOptInApplicable -> {
                if (isInitialized()) {
                    InMobiSdk.setIsAgeRestricted(!isPersonalized(consentAds))
                    ConsentConfig.adsConsent.fine {
                        "$adNetwork setIsAgeRestricted(${!isPersonalized(consentAds)})"
                    }
                } else {
                    LogSettings.logConfig.config { "$adNetwork consent: WAIT for initialization..." }
                    // Only the latest pending consent is kept. A second opt-in call before
                    // initialization overwrites the first.
                    this.consentAds.set(consentAds)
                }
            }
        }
    }
}
