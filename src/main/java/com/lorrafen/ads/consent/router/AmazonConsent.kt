package com.lorrafen.ads.consent.router

import kotlin.jvm.JvmStatic

/**
 * Provides an ability to set up the CCPA consent data for Amazon module.
 */
object AmazonConsent {

    /**
     * Map with stored ad targets.
     */
    @JvmStatic
    val customTargets: MutableMap<String, String> = mutableMapOf()

    /**
     * Stores CCPA privacy string in the custom targets.
     */
    fun setUSPrivacyString(usPrivacyString: String) {
        // Repeated calls overwrite the one "us_privacy" entry instead of adding entries.
        customTargets["us_privacy"] = usPrivacyString
    }
}
