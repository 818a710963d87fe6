/*
 * Keeps the current ads config in a BehaviorSubject that is fed by ConfigApi's DTO stream, after
 * debug-only interceptors and AdsConfigMapper have run. The constructor blocks its calling thread
 * for up to one second while it waits for the first config, and it stores an empty config if that
 * wait fails. Later configs reach the subject through a second subscription. Every interpreter
 * receives each config that the subject emits, and getConfig reads the latest one.
 */
package com.lorrafen.ads.config

import com.lorrafen.ads.BuildConfig
import com.lorrafen.ads.config.interceptor.ConfigInterceptor
import com.lorrafen.ads.config.interceptor.ConfigInterceptorFactory
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.AdsConfigMapper
import com.lorrafen.ads.controller.banner.config.BannerConfigInterpreter
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfigInterpreter
import com.lorrafen.ads.controller.nativead.config.NativeAdConfigInterpreter
import com.lorrafen.ads.controller.openad.config.OpenAdConfigInterpreter
import com.lorrafen.ads.controller.rewarded.config.RewardedConfigInterpreter
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.config.ConfigApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AdsConfigManagerImpl(
    configApi: ConfigApi
) : AdsConfigManager {

    /**
     * The subject replays its latest value, so interpreters and later subscribers see the current
     * config as soon as they subscribe.
     */
    private val configSubject = BehaviorSubject.create<AdsConfig>()

    private val mapper = AdsConfigMapper()

    private val configInterpreters: Set<ConfigInterpreter> = setOf(
        BannerConfigInterpreter(),
        InterstitialConfigInterpreter(),
        RewardedConfigInterpreter(),
        NativeAdConfigInterpreter(),
        OpenAdConfigInterpreter()
    )
    private val configInterceptors: Set<ConfigInterceptor> = ConfigInterceptorFactory.defaultPreset

    /**
     * The source is shared and starts only once both subscriptions below exist. The first item
     * goes through blockingFirst, and the update path drops it unless startup timed out. Updates
     * stop once a disabled config arrives.
     */
    init {

        //AdsConfig handlers subscription
        asObservable()
            .subscribe { config ->
                configInterpreters.forEach { interpreter -> interpreter.interpret(config) }
            }

        //ConfigApi shared observable
        val configObservable = configApi
            .asConfigObservable(AdsConfigDto::class.java, AdsConfigDeserializer())
            .map {
                // The fold passes each interceptor's output to the next one, in the set's
                // iteration order, and release builds skip this step.
                if (BuildConfig.DEBUG && configInterceptors.isNotEmpty()) {
                    configInterceptors.fold(it) { acc, interceptor -> interceptor.intercept(acc) }
                } else {
                    it
                }
            }
            .map(mapper::map)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { error ->
                AdsLog.e("Error on config parsing: ${error.message}")
                // A parse error re-emits the last config that was pushed, or an empty one if none
                // was, and then the stream completes.
                configSubject.value ?: AdsConfig.empty()
            }
            .publish()
            .refCount(2)

        //Config updates after the first one, while ads stay enabled
        val skipFirst = AtomicBoolean(true)
        // A disabled config fails takeWhile, so it is never pushed from this path, and that
        // subscription ends.
        configObservable
            .takeWhile { it.isEnabled }
            .filter { !skipFirst.getAndSet(false) }
            .subscribe { configSubject.onNext(it) }

        //Initial config retrieval, falling back to an empty config on timeout
        configObservable
            .timeout(1, TimeUnit.SECONDS)
            .doOnError { error ->
                AdsLog.w("Error on initial config retrieval: ${error.message}")
                // Errors from the source were already handled upstream, so only a timeout reaches
                // this point. Clearing the flag keeps the late first item, which replaces the
                // empty fallback.
                skipFirst.set(false)
            }
            .onErrorReturnItem(AdsConfig.empty())
            .blockingFirst()
            .let(configSubject::onNext)
    }

    override fun getConfig(): AdsConfig {
        // requireNotNull throws IllegalArgumentException if the subject has never received a
        // value.
        return requireNotNull(configSubject.value)
    }

    override fun asObservable(): Observable<AdsConfig> {
        // Each subscriber drops consecutive configs that are equal, by AdsConfig equality.
        return configSubject
            .distinctUntilChanged()
    }
}
