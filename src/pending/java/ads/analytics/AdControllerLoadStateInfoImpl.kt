/*
 * Carries one ad's identifiers and writes them into an event builder. Each param name gets the ad
 * type's prefix, so the same fields can be reported per ad type.
 */
package ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.Event

internal data class AdControllerLoadStateInfoImpl(
    override val type: AdType,
    override val impressionId: String,
    override val provider: AdProvider? = null,
    override val network: AdNetwork? = null,
    override val creativeId: String? = null
) : AdAnalyticsInfo {

    override fun addParams(builder: Event.Builder) {
        with(builder) {
            // put takes the value first and the param name second. For a prefix p the keys are
            // p_impressionId, p_provider, p_networkName and p_creativeId, and nullable values are
            // passed on unchanged.
            put(impressionId, "${type.prefix}_impressionId")
            put(provider, "${type.prefix}_provider")
            put(network, "${type.prefix}_networkName")
            put(creativeId, "${type.prefix}_creativeId")
        }
    }
}
