/*
 * Hooks the myTarget SDK into BaseAdNetworkFragment: one consent value sets both the general and
 * the CCPA user consent, and the testing flag switches the SDK's debug mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy

@Keep
class MyTargetFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.MYTARGET, context) {
    override val boolConsentConsumer: (Boolean) -> Unit = { value ->
        MyTargetPrivacy.setUserConsent(value)
        MyTargetPrivacy.setCcpaUserConsent(value)
    }

    override val enableTesting: (Boolean) -> Unit = { value ->
        MyTargetManager.setDebugMode(value)
    }
}
