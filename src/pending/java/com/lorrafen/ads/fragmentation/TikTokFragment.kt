/*
 * Maps IAB consent onto PAGConfig settings for the TikTok network. The GDPR consent flag is set
 * only in a GDPR region, and the do-not-sell flag only once a decision exists.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.lorrafen.ads.AdNetwork
import consent.IabConsent

@Keep
internal class TikTokFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.TIKTOK, context) {

    override val iabConsentConsumer: (IabConsent) -> Unit = { iabConsent ->
        if (iabConsent.isGdprRegion) {
            // In a GDPR region the consent value is 1 with consent for adNetwork.value and 0 without.
            PAGConfig.setGDPRConsent(if (iabConsent.hasConsent(adNetwork.value)) 1 else 0)
        }

        if (iabConsent.isDecided) {
            // Inverse of the consent check: 0 when adNetwork.value has consent and 1 without,
            // whatever the region.
            PAGConfig.setDoNotSell(
                if (iabConsent.hasConsent(adNetwork.value)) {
                    0
                } else {
                    1
                }
            )
        }
    }
}
