/*
 * Registers Ogury with its base fragment. It routes IAB consent to OguryConsentSetter and the
 * testing flag to the log level setter.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import consent.IabConsent

@Keep
internal class OguryFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.OGURY, context) {

    override val iabConsentConsumer: (IabConsent) -> Unit = OguryConsentSetter

    override val enableTesting: (Boolean) -> Unit = OguryLogLevelSetter
}
