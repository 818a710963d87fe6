/*
 * Passes consent data to the Yahoo SDK as GDPR and CCPA consents and sets the SDK's log level for
 * testing.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.yahoo.ads.CcpaConsent
import com.yahoo.ads.GdprConsent
import com.yahoo.ads.YASAds
import qc.b_2 as ConsentAds

@Keep
class YahooFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.YAHOO, context) {

    /**
     * GDPR consent is added on every call, but CCPA consent only when d() is non-null; each apply
     * call has its own separate flag.
     */
    override val iabConsentConsumer: (iabConsentSource: ConsentAds) -> Unit = { iabConsentSource ->
        YASAds.addConsent(GdprConsent(iabConsentSource.c()))
        if (iabConsentSource.e()) {
            YASAds.applyGdpr()
        }

        iabConsentSource.d()?.let {
            YASAds.addConsent(CcpaConsent(it))
        }
        if (iabConsentSource.g()) {
            YASAds.applyCcpa()
        }
    }

    /**
     * True gives verbose SDK logging; false keeps only errors.
     */
    override val enableTesting: (tag: Boolean) -> Unit = { tag ->
        YASAds.setLogLevel(
            if (tag) {
                Log.VERBOSE
            } else {
                Log.ERROR
            }
        )
    }
}
