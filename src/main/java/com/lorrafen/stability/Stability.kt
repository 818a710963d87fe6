/*
 * Reports device RAM and disk figures and keeps a crash-reporting controller in step with config.
 * Construction registers the controller as an analytics consumer and copies each emitted
 * crashlytics section into it.
 */
package com.lorrafen.stability

import android.content.Context
import android.os.Environment
import com.lorrafen.Singleton
import com.lorrafen.analytics.Analytics
import com.lorrafen.config.Config
import com.lorrafen.stability.config.StabilityConfig
import com.lorrafen.stability.config.StabilityConfigDeserializer
import com.lorrafen.stability.crashlytics.CrashlyticsController
import com.lorrafen.stability.memory.DiskInfo
import com.lorrafen.stability.memory.RamInfo
import com.lorrafen.stability.memory.diskInfo
import com.lorrafen.stability.memory.ramInfo
import com.lorrafen.utils.ModuleHolder

@Singleton
class Stability private constructor(private val context: Context) : StabilityApi {

    private val crashlyticsController: CrashlyticsController

    companion object : ModuleHolder<Stability, Context>(::Stability) {
        @JvmStatic
        override fun getInstance(): Stability = super.getInstance()
    }

    init {
        crashlyticsController = CrashlyticsController().apply {
            Analytics.getInstance().registerConsumer(this)
        }

        // The empty handler ignores errors, and the returned disposable is not kept.
        Config.getInstance()
                .asConfigObservable(StabilityConfig::class.java, StabilityConfigDeserializer())
                .doOnNext { config -> crashlyticsController.config = config.crashlyticsConfig }
                .subscribe({ }, { })
    }

    override fun getRamInfo(): RamInfo = context.ramInfo

    override fun getDiskInfo(): DiskInfo = Environment.getDataDirectory().diskInfo

}
