/*
 * Public entry point of the cross promo module, built from a Context and handed out as a singleton
 * through its companion. The constructor wires the settings, logger, network, cache, config and
 * campaign provider objects into one LanviTecManager. Every public call is delegated to that
 * manager. show and showRewarded differ only in the rewarded flag they pass.
 */
package com.lorrafen.lanvitec

import android.app.Activity
import android.content.Context

import com.lorrafen.analytics.Analytics
import com.lorrafen.config.Config
import com.lorrafen.lanvitec.analytics.LanviTecLoggerImpl
import com.lorrafen.lanvitec.analytics.LanviTecTracker
import com.lorrafen.lanvitec.cache.LanviTecCacheManagerImpl
import com.lorrafen.lanvitec.cache.error.CacheErrorManagerImpl
import com.lorrafen.lanvitec.config.LanviTecConfigManagerImpl
import com.lorrafen.lanvitec.provider.CampaignProviderManagerImpl
import com.lorrafen.lanvitec.settings.LanviTecSettingsImpl
import com.lorrafen.lanvitec.web.LanviTecRequestManager
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager

import io.reactivex.Observable

/**
 * LanviTec module entry point.
 */
public class LanviTec(context: Context) :
    LanviTecApi {

    /**
     * The constructor reference is the factory for ModuleHolder; the two overrides only re-expose
     * init and getInstance as JVM statics.
     */
    companion object : ModuleHolder<LanviTec, Context>(::LanviTec) {
        @JvmStatic
        override fun getInstance(): LanviTec = super.getInstance()

        @JvmStatic
        override fun init(arg: Context): LanviTec = super.init(arg)
    }

    internal val lanviTecManager: LanviTecManager

    init {
        // One settings instance is shared by the logger, the cache error manager and the provider
        // manager.
        val lanviTecSettings = LanviTecSettingsImpl(context)
        val logger = LanviTecLoggerImpl(
            settings = lanviTecSettings,
            analytics = Analytics.getInstance(),
            sessionTracker = Lifecycle.asSessionTracker()
        )
        // The same connection instance feeds the request manager, the cache manager and the main
        // manager.
        val connection =
            ConnectionManager.getInstance(context)
        val requestManager = LanviTecRequestManager(context, connection)

        // The cache manager and the provider manager both receive this single error manager.
        val cacheSettings =
            CacheErrorManagerImpl(lanviTecSettings, logger)

        val cacheManager = LanviTecCacheManagerImpl(
            requestManager, context, cacheSettings, connection
        )
        // Each object is built after the objects it takes, so the construction order follows these
        // dependencies.
        val configManager =
            LanviTecConfigManagerImpl(Config.getInstance())
        val providerManager = CampaignProviderManagerImpl(
            context, configManager, cacheManager, lanviTecSettings, Lifecycle.asSessionTracker(), cacheSettings
        )
        // googleAdId is read once here, when the module is constructed.
        val tracker = LanviTecTracker(logger, Identification.getInstance().googleAdId, requestManager)
        // The manager gets the application, session and activity trackers, which drive its
        // foreground and session-stop handling.
        lanviTecManager = LanviTecManagerImpl(
            tracker,
            logger,
            Lifecycle.asApplicationTracker(),
            Lifecycle.asSessionTracker(),
            Lifecycle.asActivityTracker(),
            connection,
            providerManager,
            cacheManager
        )
    }

    override fun isRewardedReadyToShow(): Boolean {
        return lanviTecManager.isRewardedReadyToShow()
    }

    /**
     * Get cross promo events observable. Notifies each time cross promo state changed.
     *
     * @return stream of cross promo states.
     */
    override fun asLanviTecObservable(): Observable<Int> {
        return lanviTecManager.asStateObservable()
    }

    /**
     * Rewarded campaigns report SHOWN, CLOSED and REWARD here, while regular campaigns report on
     * asLanviTecObservable.
     */
    override fun asLanviTecRewardedObservable(): Observable<Int> {
        return lanviTecManager.asRewardedStateObservable()
    }

    /**
     * Forcibly show cross promo module if available.
     *
     * @param activity module should be presented in
     * @return true if show requested successful else false
     */
    override fun show(activity: Activity): Boolean {
        // false makes the manager pick a regular campaign, and showRewarded makes the same call
        // with true.
        return lanviTecManager.show(activity, false)
    }

    /**
     * Show rewarded cross promo module if available.
     *
     * @param activity module should be presented in
     * @return true if show requested successful else false
     */
    override fun showRewarded(activity: Activity): Boolean {
        return lanviTecManager.show(activity, true)
    }
}
