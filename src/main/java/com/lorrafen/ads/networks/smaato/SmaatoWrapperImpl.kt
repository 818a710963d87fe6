/*
 * Initializes the Smaato SDK once, during construction, using a publisher id read from the app's
 * manifest metadata. If the id is missing, it logs an error, skips SDK init and leaves
 * isInitialized false. Otherwise it builds an HTTPS-only SDK config with logging disabled, starts
 * the SDK and marks itself initialized.
 */
package com.lorrafen.ads.networks.smaato

import android.app.Application
import android.content.Context
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.smaato.config.SmaatoConfig
import com.lorrafen.extensions.getMetaData
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel

/**
 * Smaato wrapper implementation.
 */
internal class SmaatoWrapperImpl(
    initialConfig: SmaatoConfig,
    application: Application
) : SmaatoWrapper {

    /**
     * Replacing the config later does not re-run SDK init.
     */
    override var config: SmaatoConfig = initialConfig
    override var isInitialized: Boolean = false
        /**
         * Set only by init, so callers can read the flag but never change it.
         */
        private set

    init {
        AdsLog.v("$TAG Initialization")

        val publisherId = getAppIdFromManifest(application)

        // An empty id means the metadata entry is absent, and SDK init is skipped entirely.
        if (publisherId.isNotEmpty()) {
            val smaatoSdkConfig = Config.builder()
                .enableLogging(false)
                .setLogLevel(LogLevel.DEBUG)
                .setHttpsOnly(true)
                .build()

            SmaatoSdk.init(application, smaatoSdkConfig, publisherId)

            isInitialized = true
            AdsLog.v("$TAG Initialization complete")
        }
    }

    private fun getAppIdFromManifest(context: Context): String {
        val publisherIdKey = MANIFEST_META_DATA_NAME_PUBLISHER_ID

        // A missing entry becomes an empty string, and apply logs the error but still returns that
        // string.
        return context.getMetaData(publisherIdKey).orEmpty()
            .apply {
                if (isEmpty()) {
                    AdsLog.e(
                        """Smaato's PublisherId not found.
                    Please check your AndroidManifest: <meta-data android:name="$publisherIdKey"...""".trimIndent()
                    )
                }
            }
    }
}
