package ads.networkwrapper

import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Returns at once for an initialized network, otherwise suspends until its init event arrives.
 */
internal suspend fun networkInitCompletable(network: AdNetwork) {
    if (NetworksInitTracker.initializedNetworks.contains(network)) {
        return
    }
    NetworksInitTracker.initEvents
        .filter { it == network }
        .first()
}
