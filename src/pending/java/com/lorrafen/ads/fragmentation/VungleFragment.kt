/*
 * Registers Vungle with only a boolean consent hook, which goes to VungleGdprStatusSetter.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class VungleFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.VUNGLE, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = VungleGdprStatusSetter
}
