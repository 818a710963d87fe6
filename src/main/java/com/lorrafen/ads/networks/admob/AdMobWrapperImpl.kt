/*
 * Starts the Mobile Ads SDK when constructed and keeps a replaceable AdMob config. It reports
 * itself initialized unconditionally, right after construction.
 */
package com.lorrafen.ads.networks.admob

import android.content.Context
import com.lorrafen.ads.networks.admob.config.AdMobConfig
import com.google.android.gms.ads.MobileAds

internal class AdMobWrapperImpl(
    context: Context,
    initialConfig: AdMobConfig
) : AdMobWrapper {

    init {
        MobileAds.initialize(context)
    }

    override val isInitialized: Boolean
        get() = true

    override var config: AdMobConfig = initialConfig
}
