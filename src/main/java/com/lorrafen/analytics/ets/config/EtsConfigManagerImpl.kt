/*
 * Holds the latest ETS config in a BehaviorSubject fed by a shared config stream. The constructor
 * blocks up to one second for a first value, else stores EtsConfig.empty(), and later emissions
 * replace it.
 */
package com.lorrafen.analytics.ets.config

import com.lorrafen.config.ConfigApi
import com.lorrafen.log.BaseLog
import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class EtsConfigManagerImpl(
    configApi: ConfigApi,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: BaseLog
) : EtsConfigManager {

    private val configSubject = BehaviorSubject.create<EtsConfig>()

    init {
        // refCount(2) connects upstream only when the second subscriber below attaches, so both
        // see the first item; the onErrorReturnItem fallback is evaluated here while the subject
        // is still empty, so an upstream error yields EtsConfig.empty().
        val configs = configApi
            .asConfigObservable(
                type = EtsConfig::class.java,
                jsonDeserializer = configDeserializer
            )
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(configSubject.value ?: EtsConfig.empty())
            .doOnNext { config ->
                logger.i("Config received: $config")
            }
            .publish()
            .refCount(2)

        //Subscribe to external config changes
        configs
            .doOnNext {
                // Every emission is stored here, including the first, even if it arrives late.
                configSubject.onNext(it)
            }
            .subscribe()

        //Set initial config value
        val initialConfig = configs
            .timeout(1L, TimeUnit.SECONDS)
            .onErrorReturnItem(EtsConfig.empty())
            .blockingFirst()
        // If the first config beat the timeout, the storing subscriber already put it here, so
        // this check avoids storing it twice.
        if (!configSubject.hasValue()) {
            configSubject.onNext(initialConfig)
        }
    }

    override val config: EtsConfig
        get() = requireNotNull(configSubject.value)

    override fun asConfigObservable(): Observable<EtsConfig> = configSubject
        .distinctUntilChanged()

    override fun asConfigEnabledObservable(): Observable<Boolean> = asConfigObservable()
        .map { it.isEnabled }
        .distinctUntilChanged()
}
