package com.lorrafen.consent2.utils

import android.content.Context

import com.lorrafen.extensions.debug
import com.lorrafen.web.utils.PROPERTY_SERVER

/**
 * Util class that retruns consent host
 */
internal object ConsentHostUtils {
    private const val CONSENT_URL_PRODUCTION = "https://consent.vendor.example"
    private const val CONSENT_URL_TEST = "https://consent-test.vendor.example"

    /**
     * Returns test or prod consent host
     */
    fun getHostUrl(context: Context): String {
        // When context.debug is true the test host is used, otherwise the production host.
        // The stand-in server's address (PROPERTY_SERVER), when set, takes the place of both.
        return System.getProperty(PROPERTY_SERVER)?.trimEnd('/') ?: if (context.debug) CONSENT_URL_TEST else CONSENT_URL_PRODUCTION
    }
}
