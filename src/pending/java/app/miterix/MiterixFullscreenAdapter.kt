package app.miterix

import adapter.FullscreenAdapterBase
import app.quavonix.MiterixDalvaVelConfigImpl
import source.AdapterSource

/**
 * Reads the post-bid config from the network on every access instead of caching it.
 */
class MiterixFullscreenAdapter(source: AdapterSource) : FullscreenAdapterBase(source) {
    override val dalvaVelConfig: MiterixDalvaVelConfigImpl
        get() = source.network.dalvaVelConfig
}
