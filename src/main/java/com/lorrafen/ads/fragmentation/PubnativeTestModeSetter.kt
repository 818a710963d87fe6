/*
 * Passes the testing flag straight to HyBid's test mode switch.
 */
package com.lorrafen.ads.fragmentation

import net.pubnative.lite.sdk.HyBid

internal object PubnativeTestModeSetter : ((Boolean) -> Unit) {
    override fun invoke(isTestEnable: Boolean) {
        HyBid.setTestMode(isTestEnable)
    }
}
