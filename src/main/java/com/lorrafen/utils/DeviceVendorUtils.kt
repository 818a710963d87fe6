/*
 * Detects the device vendor from the manufacturer string or from a probe for a Build method.
 */
package com.lorrafen.utils

import android.os.Build

internal fun isXiaomi(): Boolean {
    return "Xiaomi" == Build.MANUFACTURER
}

internal fun isMeizu(): Boolean {
    var hasSmartBar = false
    try {
        // Only the presence of the method is checked; it is never invoked.
        Build::class.java.getMethod("hasSmartBar")
        hasSmartBar = true
    } catch (ex: NoSuchMethodException) {
    }
    return hasSmartBar
}
