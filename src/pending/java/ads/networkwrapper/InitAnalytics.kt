/*
 * Sends one analytics event per init attempt with the network name, start time, duration, init
 * type code and a success flag of 1 or 0.
 */
package ads.networkwrapper

import analytics.Analytics
import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.Event

internal class InitAnalytics(private val analytics: Analytics) {
    @Suppress("LongParameterList")
    fun trackInit(
        adNetwork: AdNetwork,
        startTimestamp: Long,
        duration: Long,
        success: Boolean,
        initType: InitType,
        issue: String?
    ) {
        val builder = Event.Builder("ad_adnetwork_init", 8, false, false)
        builder.addParam(adNetwork.networkName, "networkName")
        val bundle = builder.bundle
        bundle.putLong("start", startTimestamp)
        bundle.putLong("delta", duration)
        builder.addIntParam(initType.code, "type")
        builder.addIntParam(if (success) 1 else 0, "success")
        // Added only when non-null; successes pass the init count here and failures pass the error
        // text.
        if (issue != null) {
            builder.addParam(issue, "issue")
        }
        builder.build().track(analytics)
    }
}
