package com.lorrafen.ads.controller.nativead.di

import com.lorrafen.ads.controller.nativead.config.NativeAdConfig
import com.lorrafen.ads.controller.utils.AdControllerToggle

/**
 * DI container for [NativeAdControllerImpl]
 */
internal class NativeAdControllerDi(
    val toggle: AdControllerToggle,
    val initialConfig: NativeAdConfig,
    val loadCycleDi: NativeAdLoadCycleDi
) : NativeAdLoadCycleDi by loadCycleDi
