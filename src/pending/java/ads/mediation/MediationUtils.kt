/*
 * Extension helpers that read per-format network settings from remote config and convert raw
 * config collections into typed keys and networks.
 */
package ads.mediation

import analytics.config.RemoteConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import pricing.Floor
import util.orDefault
import java.util.SortedMap
import java.util.TreeMap

internal fun RemoteConfig?.isNetworkEnabled(adType: AdType, adNetwork: AdNetwork): Boolean {
    // The when covers all three AdTypes. A null receiver or a missing format section gives a null
    // config.
    val adFormatConfig = when (adType) {
        AdType.Interstitial -> this?.interstitial()?.networksConfig()
        AdType.Rewarded -> this?.rewarded()?.networksConfig()
        AdType.AppReturn -> this?.appReturn()?.networksConfig()
    }

    // A missing config counts as disabled, and isEnabled goes through orDefault with true as the
    // default.
    return if (adFormatConfig == null || !orDefault(true, adFormatConfig.isEnabled)) {
        false
    } else {
        val allowedAdNetworks = adFormatConfig.networks()
        // A null network list allows nothing, and a network matches only by its exact networkName
        // string.
        allowedAdNetworks?.contains(adNetwork.networkName) ?: false
    }
}

/**
 * Each Double key is wrapped in a Floor in a new TreeMap, so the order comes from Floor's
 * comparison; a null map gives an empty one.
 */
internal fun <V> SortedMap<Double, V>?.toDoubleKeyMap(): TreeMap<Floor, V> {
    if (this == null) {
        return TreeMap()
    }
    val result = TreeMap<Floor, V>()
    for ((key, value) in this) {
        result[Floor(key)] = value
    }
    return result
}

/**
 * Names that fromString turns into the same network collapse into one set element, and a null set
 * gives an empty set.
 */
internal fun Set<String>?.toAdNetworks(): Set<AdNetwork> {
    return this?.map {
        AdNetwork.fromString(it)
    }?.toSet() ?: emptySet()
}
