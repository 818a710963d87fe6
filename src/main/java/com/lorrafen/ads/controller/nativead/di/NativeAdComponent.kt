/*
 * Wires the native ad controller by hand. create takes platform and app services plus the initial
 * config, builds one nested dependency graph around a MoPub-backed mediator, and returns the
 * controller behind its extended interface. The object keeps no state, so each call yields an
 * independent graph with its own toggle, mediator and loggers.
 */
package com.lorrafen.ads.controller.nativead.di

import android.content.Context
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLoggerImpl
import com.lorrafen.ads.controller.nativead.NativeAdControllerExt
import com.lorrafen.ads.controller.nativead.NativeAdControllerImpl
import com.lorrafen.ads.controller.nativead.analytics.NativeAdControllerLoggerImpl
import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDiImpl
import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.nativead.log.NativeAdLog
import com.lorrafen.ads.controller.utils.AdControllerToggleImpl
import com.lorrafen.ads.mediator.native_.di.NativeAdProviderDiImpl
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.networks.mopub.mediator.nativead.MoPubNativeAdMediator
import com.lorrafen.ads.networks.mopub.mediator.nativead.di.MoPubNativeAdMediatorDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Being a Kotlin object, create is reached as NativeAdComponent.create without an instance.
 */
object NativeAdComponent {

    /**
     * Internal visibility limits callers to this module; the suppression only covers the long
     * parameter list.
     */
    @Suppress("LongParameterList")
    internal fun create(
        context: Context,
        calendar: CalendarProvider,
        analytics: AnalyticsEventConsumer,
        commonInfoProvider: CommonAdsInfoProvider,
        applicationTracker: ApplicationTracker,
        connectionManager: ConnectionManager,
        initialConfig: NativeAdConfig,
        moPubWrapper: MoPubWrapper
    ): NativeAdControllerExt {
        // The toggle reads its server flag once, from initialConfig.isEnabled, when it is built.
        // connectionManager reaches both the load cycle and the provider DI. analytics reaches
        // three consumers: the waterfall attempt logger tagged AdType.NATIVE, and two separate
        // NativeAdLoggerDiImpl instances built from the same three inputs, one for providers and
        // one for the controller logger.
        val di = NativeAdControllerDi(
            toggle = AdControllerToggleImpl(
                serverEnabled = initialConfig.isEnabled,
                log = NativeAdLog
            ),
            initialConfig = initialConfig,
            loadCycleDi = NativeAdLoadCycleDiImpl(
                connectionManager = connectionManager,
                applicationTracker = applicationTracker,
                mediatorManager = MoPubNativeAdMediator(
                    di = MoPubNativeAdMediatorDi(
                        context = context,
                        moPubWrapper = moPubWrapper,
                        providerLogger = MoPubWaterfallAttemptLoggerImpl(
                            adType = AdType.NATIVE,
                            analytics = analytics
                        ),
                        providerDi = NativeAdProviderDiImpl(
                            connectionManager = connectionManager,
                            loggerDi = NativeAdLoggerDiImpl(
                                analytics = analytics,
                                commonInfo = commonInfoProvider,
                                calendar = calendar
                            )
                        )
                    )
                ),
                logger = NativeAdControllerLoggerImpl(
                    NativeAdLoggerDiImpl(
                        analytics = analytics,
                        commonInfo = commonInfoProvider,
                        calendar = calendar
                    )
                )
            )
        )

        // NativeAdControllerDi delegates the load-cycle members to loadCycleDi, so the controller
        // reads connectionManager, mediatorManager and logger straight from di.
        return NativeAdControllerImpl(di)
    }
}
