package app.miterix

import adapter.BannerAdapterBase
import app.quavonix.MiterixDalvaVelConfigImpl
import source.AdapterSource

/**
 * Reads the post-bid config from the network on every access instead of caching it.
 */
internal class MiterixBannerAdapter(source: AdapterSource) : BannerAdapterBase(source) {
    override val dalvaVelConfig: MiterixDalvaVelConfigImpl
        get() = source.network.dalvaVelConfig
}
