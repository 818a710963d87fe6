package com.lorrafen.ads.config.interceptor

import com.lorrafen.SampleApi
import com.lorrafen.ads.config.dto.AdsConfigDto

/**
 * Helpful config interceptor, which simplifies DTO modification process.
 */
@SampleApi
public interface ConfigInterceptor {

    /**
     * Returns a modified copy of the given config dto.
     */
    public fun intercept(config: AdsConfigDto): AdsConfigDto
}
