/*
 * Banner provider for Smaato DalvaVel, taking its config from the wrapper's banner section.
 */
package com.lorrafen.ads.networks.smaato.dalvavel.banner

import com.lorrafen.ads.networks.smaato.SmaatoWrapper
import com.lorrafen.ads.networks.smaato.dalvavel.BaseSmaatoDalvaVelProvider
import com.lorrafen.ads.networks.smaato.dalvavel.config.SmaatoDalvaVelConfig

/**
 * [DalvaVelProvider] connector for Smaato network for banners.
 */
internal class SmaatoBannerDalvaVelProvider(smaatoWrapper: SmaatoWrapper) :
    BaseSmaatoDalvaVelProvider(smaatoWrapper) {

    /**
     * Read through on each access, so resolveAdSpaceId and isEnabled see whatever config the
     * wrapper currently holds.
     */
    override val config: SmaatoDalvaVelConfig
        get() = smaatoWrapper.config.dalvaVelBannerConfig
}
