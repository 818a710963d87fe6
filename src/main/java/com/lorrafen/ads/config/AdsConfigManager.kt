package com.lorrafen.ads.config

import io.reactivex.Observable

/**
 * Config manager for ads.
 */
interface AdsConfigManager {
    /**
     * Emits [AdsConfig]
     */
    fun asObservable(): Observable<AdsConfig>

    /**
     * Current [AdsConfig]
     */
    fun getConfig(): AdsConfig
}
