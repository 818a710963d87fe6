/*
 * Sets the ad unit id of the open ad section, creating that section from defaults if absent. The
 * value is written as given, so a null argument clears an existing id.
 */
package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.OpenAdConfigDto

/**
 * Helpful config interceptor, which modifies AdMob network.
 */
@SampleApi
public class AdMobConfigInterceptor(
    private val openAdAdUnitId: String? = null
) : ConfigInterceptor {

    override fun intercept(config: AdsConfigDto): AdsConfigDto {
        return config.copy(
            openAdConfig = (config.openAdConfig ?: OpenAdConfigDto()).copy(
                adUnitId = openAdAdUnitId
            )
        )
    }
}
