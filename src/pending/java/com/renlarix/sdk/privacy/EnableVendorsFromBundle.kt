/*
 * Reads per-vendor on/off flags from a Bundle and applies each one to PrivacyCenter, logging any
 * failure instead of throwing it.
 */
package com.renlarix.sdk.privacy

import android.os.Bundle
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.internal.bidding.Partner

// Bundle keys that switch individual vendors on or off
private val vendorsMetaDataMap: Map<String, Partner> by lazy {
    mapOf<String, Partner>(
        "com.renlarix.sdk.vendor_enable_liveramp" to Partner.LIVERAMP,
        "com.renlarix.sdk.vendor_enable_neustar" to Partner.NEUSTAR
    )
}

fun PrivacyCenter.setVendorsEnabled(bundle: Bundle) {
    val strategy = ExceptionHandlingStrategy.LogAndIgnore
    try {
        // A key missing from the bundle counts as true, so only an explicit false turns a vendor
        // off; an absent neustar key still enables NEUSTAR.
        vendorsMetaDataMap.forEach { (key, value) ->
            setVendorEnabled(value, bundle.getBoolean(key, true))
        }
    } catch (e: Throwable) {
        // A throw partway through leaves the vendors handled before it already set.
        when (strategy) {
            ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
            ExceptionHandlingStrategy.Ignore -> Unit
        }
    }
}
