/*
 * Extends the generic ad controller config with the banner show and refresh strategies.
 */
package com.lorrafen.ads.controller.banner.config

import com.lorrafen.ads.controller.AdControllerConfig

interface BannerConfig : AdControllerConfig {
    val showStrategyConfig: ShowStrategyConfig
    val refreshStrategy: List<BannerRefreshRate>
}
