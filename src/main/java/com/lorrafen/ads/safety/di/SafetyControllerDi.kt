/*
 * Carries the initial config and ad tracker controller that SafetyControllerImpl is constructed
 * from.
 */
package com.lorrafen.ads.safety.di

import com.lorrafen.ads.safety.adtracker.AdTrackerController
import com.lorrafen.ads.safety.config.SafetyConfig

class SafetyControllerDi(
    val initialConfig: SafetyConfig,

    val adTrackerController: AdTrackerController
)
