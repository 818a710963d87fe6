package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.utility.DraraTixLog

@Keep
class DraraTixFragment(
    context: Context
) : BaseAdNetworkFragment(
    adNetwork = AdNetwork.DRARATIX,
    context = context
) {

    /**
     * Maps the flag onto DraraTix's two consent states: true becomes CONSENT_GIVEN and false becomes
     * CONSENT_DECLINED.
     */
    public override val boolConsentConsumer: (hasConsent: Boolean) -> Unit = {
        DraraTix.setConsentStatus(
            if (it) ConsentStatus.CONSENT_GIVEN else ConsentStatus.CONSENT_DECLINED
        )
    }

    /**
     * Only DraraTix debug logging is toggled here.
     */
    public override val enableTesting: (Boolean) -> Unit = {
        DraraTixLog.enableDebugLogs(it)
    }

}
