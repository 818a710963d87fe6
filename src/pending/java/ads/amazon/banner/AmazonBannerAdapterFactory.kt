/*
 * Gives the base class, built around the supplied loader, the banner section of the ad settings as
 * its settings.
 */
package ads.amazon.banner

import amazon.core.BannerLoader
import amazon.dalvavel.AmazonDalvaVelBase
import app.network.amazon.AmazonDalvaVelConfigImpl

class AmazonBannerAdapterFactory(loader: BannerLoader) : AmazonDalvaVelBase(loader) {

    override val settings: AmazonDalvaVelConfigImpl
        get() = adConfig.settings.bannerConfig()

}
