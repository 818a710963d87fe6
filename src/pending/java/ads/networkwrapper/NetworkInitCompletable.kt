/*
 * Waits for an ad network's initialization by checking the tracker's set of initialized networks,
 * then listening on its init events and checking the set again.
 */
package ads.networkwrapper

import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * Returns at once for an initialized network, otherwise suspends until its init event arrives.
 */
internal suspend fun networkInitCompletable(network: AdNetwork) {
    if (NetworksInitTracker.initializedNetworks.contains(network)) {
        return
    }
    coroutineScope {
        // UNDISPATCHED runs the collector at once, up to its first suspension, before the second
        // check below.
        val waiter = launch(start = CoroutineStart.UNDISPATCHED) {
            NetworksInitTracker.initEvents
                .filter { it == network }
                .first()
        }
        // Catches an init that finished after the first check, so the waiter is cancelled rather
        // than joined.
        if (NetworksInitTracker.initializedNetworks.contains(network)) {
            waiter.cancel()
        } else {
            waiter.join()
        }
    }
}
