package ads.mediation

import adnetwork.NetworkPriority
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

internal class NetworkEnabledFunction(
    private val adTypes: Map<String, NetworkPriority?>,
    private val adType: AdType
) : (String) -> Boolean {
    /**
     * A network absent from the map, or mapped to null, counts as disabled; only the dalvavel
     * provider is checked.
     */
    override fun invoke(adNetwork: String): Boolean {
        val entry = adTypes[adNetwork]
        return entry?.isAdNetworkEnabled(adType, AdProvider.DALVAVEL) ?: false
    }
}
