/*
 * Keeps the latest mapped config in a BehaviorSubject seeded with an empty config, so readers
 * always get a value. The init block subscribes to the config module's stream, maps each DTO on
 * the computation scheduler and pushes the result into the subject.
 */
package com.lorrafen.lanvitec.config

import com.lorrafen.config.ConfigApi
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.LanviTecConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

internal class LanviTecConfigManagerImpl(
    configModule: ConfigApi,
    lanviTecConfigMapper: LanviTecConfigMapper = LanviTecConfigMapperImpl
) : LanviTecConfigManager {

    private val configSubject: BehaviorSubject<LanviTecConfig> =
        BehaviorSubject.createDefault(LanviTecConfig.empty())

    init {
        configModule.asLanviTecConfigObservable(
            LanviTecConfigDto::class.java,
            LanviTecConfigAdapterV1()
        )
            .map { lanviTecConfigMapper.map(it) }
            .subscribeOn(Schedulers.computation())
            .doOnNext { configSubject.onNext(it) }
            .doOnError { e -> LanviTecLog.e("Error on processing config update", e) }
            .subscribe({ }, { })
    }

    override fun getConfig(): LanviTecConfig {
        return requireNotNull(configSubject.value)
    }

    override fun asConfigUpdateObservable(): Observable<LanviTecConfig> {
        // New subscribers get the current config first, then each update.
        return configSubject
    }
}
