/*
 * Interstitial strategy built from a strategy config and an ad unit id that returns the
 * interstitial settings held in the SDK's settings.
 */
package app.ads.interstitial

import interstitialconfig.InterstitialSettings
import mediation.AdStrategyBase
import sdkconfig.StrategyConfig

internal class InterstitialAdStrategy(
    config: StrategyConfig,
    adUnitId: String
) : AdStrategyBase(config, adUnitId) {

    override fun getConfig(): InterstitialSettings {
        return sdk.settings.interstitialConfig
    }
}
