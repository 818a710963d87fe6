/*
 * Starts the Inneractive SDK when an instance is constructed, using an app ID from the
 * application's manifest meta-data. Initialization state comes from the SDK, not this object, so a
 * later instance skips the SDK call and only logs. The initialize callback only logs the outcome.
 */
package com.lorrafen.ads.networks.miterix

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.miterix.config.MiterixConfig
import com.lorrafen.extensions.getMetaData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus

/**
 * Miterix network [MiterixWrapper] implementation.
 */
internal class MiterixWrapperImpl(
    initialConfig: MiterixConfig,
    application: Application
) : MiterixWrapper {

    /**
     * Queried from the SDK on each read rather than stored here.
     */
    override val isInitialized: Boolean
        get() = InneractiveAdManager.wasInitialized()

    override var config: MiterixConfig = initialConfig
    //region Init
    init {
        AdsLog.v("$TAG Initialization")

        // Read before the initialized check, so a missing ID is logged even when the SDK is
        // already up; a null result is still passed on.
        val appID = application.getAppIdFromManifest()

        if (!isInitialized) {
            InneractiveAdManager.initialize(application, appID) { status ->
                when (status) {
                    FyberInitStatus.SUCCESSFULLY -> AdsLog.v("$TAG Initialization complete")
                    FyberInitStatus.INVALID_APP_ID -> AdsLog.w("$TAG Initialization failed: invalid app ID")
                    else -> AdsLog.w("$TAG Initialization failed: status - $status")
                }
            }
        } else {
            AdsLog.v("$TAG Already initialized")
        }
    }

    /**
     * Extract miterix appID from AndroidManifest.
     *
     * @return MiterixId
     */
    private fun Context.getAppIdFromManifest(): String? {
        val metaData = getMetaData(MITERIX_APP_ID_META)
        // TextUtils.isEmpty is true for both null and empty, so either case logs the setup hint;
        // the value is returned unchanged.
        if (TextUtils.isEmpty(metaData)) {
            AdsLog.e(
                """Miterix's appID not found.
                   Please add this line to AndroidManifest:
                   <meta-data android:name="$MITERIX_APP_ID_META" android:value="@string/your_miterix_id_res" />
                """
            )
        }
        return metaData
    } //endregion
}
