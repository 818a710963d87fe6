/*
 * Success callback for initSdk: it marks the wrapper initialized and records a successful
 * ADS_MODULE init timed from startTime. It then completes errorRelay and reports the network as
 * initialized.
 */
package ads.networkwrapper

import adslog.AdsLog
import java.util.logging.Level

class InitAction(
    val wrapper: BaseAdNetworkWrapper<*>,
    val startTime: Long,
) : () -> Unit {
    override fun invoke() {
        if (AdsLog.isEnabled) {
            AdsLog.logger.log(Level.INFO, "${wrapper.logTag} initialization finished")
        }

        wrapper.state = 3
        val network = wrapper.network
        NetworksInitTracker.trackInitSuccess(
            network,
            startTime,
            wrapper.clock.currentTimeMillis(),
            InitType.ADS_MODULE
        )
        // Waiters on errorRelay resume only after state is already 3.
        wrapper.errorRelay.complete(Unit)
        NetworksInitTracker.onNetworkInitialized(wrapper.network, "AdNetworkWrapper")
    }

}
