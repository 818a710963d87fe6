/*
 * Registers Unity, sending boolean consent to UnityGdprConsentSetter built on the same context and
 * the testing flag to Unity debug mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class UnityFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.UNITY, context) {

    override val boolConsentConsumer: (Boolean) -> Unit =
        UnityGdprConsentSetter(context)

    override val enableTesting: (Boolean) -> Unit = UnityDebugModeSetter

}
