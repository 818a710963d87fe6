/*
 * Forwards a test-mode flag straight to the RenlaRix SDK's test-mode setting.
 */
package com.lorrafen.ads.fragmentation

import com.renlarix.sdk.RenlaRixSettings

internal object TestModeSetter : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        RenlaRixSettings.setTestMode(isEnabled)
    }
}
