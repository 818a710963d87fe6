/*
 * Forwards the testing flag unchanged to the RenlaRix SDK's test mode setting.
 */
package com.lorrafen.ads.fragmentation

import com.renlarix.sdk.RenlaRixSettings

internal object RenlaRixTestModeSetter : ((Boolean) -> Unit) {
    override fun invoke(isTestEnabled: Boolean) {
        RenlaRixSettings.setTestMode(isTestEnabled)
    }
}
