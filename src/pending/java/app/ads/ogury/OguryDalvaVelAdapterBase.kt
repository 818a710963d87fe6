/*
 * Base for Ogury post-bid providers that fixes the network to OguryDalvaVel. Bid prices and
 * enablement come from the state each subclass supplies, and initialization comes from the
 * settings.
 */
package app.ads.ogury

import com.lorrafen.ads.AdNetwork
import oguryconfig.OguryDalvaVelSettings
import ogurystate.OguryState
import pricing.Floor
import provider.BasePostBidProvider
import java.util.SortedMap

internal abstract class OguryDalvaVelAdapterBase(
    protected val settings: OguryDalvaVelSettings,
) : BasePostBidProvider<String>() {

    override val adNetwork: AdNetwork = AdNetwork.OguryDalvaVel

    override fun getBidPrices(): SortedMap<Floor, String> = state.bidPrices

    override fun isEnabled(): Boolean = state.isEnabled

    override fun isInitialized(): Boolean = settings.isInitialized

    abstract override val state: OguryState
}
