/*
 * Adapter base whose DalvaVel config is the interstitial config, read from the provider on each
 * call.
 */
package app.ogury

import app.ads.ogury.OguryDalvaVelAdapterBase
import app.ogury.config.OguryDalvaVelConfig
import app.ogury.provider.OguryConfigProvider

/** AdapterConfig impl to use [OguryInterstitialAdapter]. */
class OguryAdapterConfigImpl(settings: OguryConfigProvider) :
    OguryDalvaVelAdapterBase(settings) {
    override fun getDalvaVelConfig(): OguryDalvaVelConfig =
        settings.getConfig().getInterstitialConfig()
}
