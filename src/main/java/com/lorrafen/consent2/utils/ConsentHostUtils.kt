package com.lorrafen.consent2.utils

import android.content.Context

import com.lorrafen.extensions.debug

/**
 * Util class that retruns consent host
 */
internal object ConsentHostUtils {
    private const val CONSENT_URL_PRODUCTION = "https://consent.vendor.example"
    private const val CONSENT_URL_TEST = "https://consent-test.vendor.example"

    /**
     * Consent server address set by the app (or a test, at the server stand-in); when null the
     * build's own host is used.
     */
    @JvmStatic
    var hostUrl: String? = null

    /**
     * Returns test or prod consent host
     */
    fun getHostUrl(context: Context): String {
        // When context.debug is true the test host is used, otherwise the production host.
        return hostUrl ?: if (context.debug) CONSENT_URL_TEST else CONSENT_URL_PRODUCTION
    }
}
