/*
 * Gives the current ETS config plus streams of configs and of the enabled flag.
 */
package com.lorrafen.analytics.ets.config

import io.reactivex.Observable

internal interface EtsConfigManager {

    val config: EtsConfig

    fun asConfigObservable(): Observable<EtsConfig>

    fun asConfigEnabledObservable(): Observable<Boolean>
}
