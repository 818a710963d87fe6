/*
 * Provider that gives its own source to each new banner and fullscreen adapter. It reads the
 * network's config from that source on every access rather than caching it.
 */
package app.miterix

import adapter.AdapterProviderBase
import adapter.BannerAdapterBase
import adapter.FullscreenAdapterBase
import app.quavonix.MiterixDalvaVelConfigImpl
import source.AdapterSource

internal class MiterixAdapter(source: AdapterSource) : AdapterProviderBase(source) {
    override fun createBannerAdapter(): BannerAdapterBase = MiterixBannerAdapter(source)
    override fun createFullscreenAdapter(): FullscreenAdapterBase = MiterixFullscreenAdapter(source)
    override val dalvaVelConfig: MiterixDalvaVelConfigImpl
        get() = source.network.dalvaVelConfig
}
