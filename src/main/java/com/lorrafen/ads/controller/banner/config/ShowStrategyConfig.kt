/*
 * Pairs the conditions for starting and stopping banner showing.
 */
package com.lorrafen.ads.controller.banner.config

interface ShowStrategyConfig {
    val stopStrategyConfig: StopStrategyConfig
    val startStrategyConfig: StartStrategyConfig
}
