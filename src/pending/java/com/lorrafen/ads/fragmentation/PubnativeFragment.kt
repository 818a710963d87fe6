/*
 * Registers Pubnative and supplies only a testing hook, which maps to HyBid test mode.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork

@Keep
internal class PubnativeFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.PUBNATIVE, context) {

    override val enableTesting: (Boolean) -> Unit = PubnativeTestModeSetter
}
