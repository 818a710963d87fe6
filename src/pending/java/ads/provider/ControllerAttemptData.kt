/*
 * Groups the per-provider attempt records of one load cycle with its ad type, mediator ad unit and
 * impression id. The builder collects those records while the cycle runs.
 */
package ads.provider

import com.lorrafen.ads.AdType
import impression.ImpressionId
import properties.PropertiesHolder
import com.lorrafen.ads.AdNetwork

/**
 * Data class representing the outcome of an ad load cycle.
 */
data class ControllerAttemptData(
    val adType: AdType,
    val mediatorAdUnit: String?,
    val impressionId: ImpressionId,
    val adProvidersData: MutableList<AdProviderData>
) {
    class ControllerAttemptDataBuilder(
        val adType: AdType,
        val propertiesHolder: PropertiesHolder
    ) {
        /**
         * The reference is fixed, but records are added in place.
         */
        val adProvidersData = ArrayList<AdProviderData>()
        var adNetwork: AdNetwork? = null
    }
}
