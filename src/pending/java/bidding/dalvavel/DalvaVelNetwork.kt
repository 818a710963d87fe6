/*
 * Base for post-bid providers tied to one network value. Subclasses supply banner settings that
 * feed the sorted price floors and the enabled state, and readiness follows the SDK adapter's
 * initialization.
 */
package bidding.dalvavel

import bidding.provider.BasePostBidProvider
import com.lorrafen.ads.AdNetwork
import bidding.config.BannerSettings
import network.inmobi.InMobiNetworkAdapter
import java.util.SortedMap
import bidding.floor.Floor

internal abstract class DalvaVelNetwork(
    private val sdk: InMobiNetworkAdapter
) : BasePostBidProvider<Long>() {

    override val adNetwork: AdNetwork = AdNetwork.InMobiDalvaVel

    abstract override val config: BannerSettings

    override val priceFloors: SortedMap<Floor, Long>
        get() = config.priceFloors

    override fun isEnabled(): Boolean = config.isEnabled()

    override fun isInitialized(): Boolean = sdk.isInitialized()

}
