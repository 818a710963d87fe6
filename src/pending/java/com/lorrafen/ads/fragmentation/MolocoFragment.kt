/*
 * Sends consent to MolocoPrivacy and turns Moloco logging on or off. Each case builds a fresh
 * PrivacySettings. Opt-in sets only the age-restricted flag, and every other case sets only
 * do-not-sell, which stays null unless CCPA applies.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.consent3.ConsentInfo
import com.lorrafen.ads.AdNetwork
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import consent.ConsentConfig

/**
 * Moloco inner ad network handling logic.
 */
@Keep
internal class MolocoFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.Moloco,
    context = context
) {

    override val enableTesting: (Boolean) -> Unit = { enable ->
        MolocoLogger.setLogEnabled(enable)
    }

    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = { consent ->
        val isPersonalized = isPersonalized(consent)
        when {
            consent.isOptInApplicable -> {
                // isOptInApplicable is true inside this branch, so the value is the inverse of
                // isPersonalized. For example, personalized false gives isAgeRestrictedUser=true.
                val isAgeRestrictedUser = if (consent.isOptInApplicable) !isPersonalized else null
                MolocoPrivacy.setPrivacy(
                    privacySettings = MolocoPrivacy.PrivacySettings(isAgeRestrictedUser = isAgeRestrictedUser)
                )
                ConsentConfig.adsConsent.fine { "$adNetwork setPrivacy: isAgeRestrictedUser=$isAgeRestrictedUser" }
            }

            // CCPA
            else -> {
                // For a consent where CCPA does not apply, isDoNotSell is null, and
                // PrivacySettings is built with both isUserConsent and isDoNotSell null. With CCPA
                // and isPersonalized true, isDoNotSell is false.
                val isDoNotSell = if (consent.isCcpaApplicable) !isPersonalized else null
                MolocoPrivacy.setPrivacy(
                    privacySettings = MolocoPrivacy.PrivacySettings(isUserConsent = null, isDoNotSell = isDoNotSell)
                )
                ConsentConfig.adsConsent.fine {
                    "$adNetwork setPrivacy: isDoNotSell=$isDoNotSell, isUserConsent=${null})"
                }
            }
        }
    }
}
