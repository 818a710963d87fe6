/*
 * Switches Ogury SDK logging to debug level when testing is enabled, and to errors only otherwise.
 */
package com.lorrafen.ads.fragmentation

import com.ogury.core.OguryLog

internal object OguryLogLevelSetter : (Boolean) -> Unit {
    override fun invoke(enableTesting: Boolean) {
        OguryLog.enable(
            if (enableTesting) {
                OguryLog.Level.DEBUG
            } else {
                OguryLog.Level.ERROR
            }
        )
    }
}
