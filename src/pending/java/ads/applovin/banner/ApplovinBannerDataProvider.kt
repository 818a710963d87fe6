/*
 * Supplies banner provider settings by reading the banner entry of the wrapper's dalvaVel settings
 * again on each access.
 */
package ads.applovin.banner

import ads.banner.BannerAdProvider
import app.network.applovin.ApplovinDalvaVelConfig
import ads.max.MaxWrapper

internal class ApplovinBannerDataProvider(
    maxWrapper: MaxWrapper
) : ApplovinDalvaVelConfig(maxWrapper) {

    override val config: BannerAdProvider
        get() = settings.wrapper.dalvaVel.banner()

}
