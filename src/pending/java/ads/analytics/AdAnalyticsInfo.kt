package ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import params.ParamsProvider

/**
 * Ad identity fields that implementations also write into analytics events through ParamsProvider.
 */
internal interface AdAnalyticsInfo : ParamsProvider {

    /**
     * Current instance impression Id.
     */
    val impressionId: String

    /**
     * Provider that generates ad content.
     */
    val provider: AdProvider?

    /**
     * Current instance network.
     */
    val network: AdNetwork?

    /**
     * Ad creative Id.
     */
    val creativeId: String?

    /**
     * Current instance format type.
     */
    val type: AdType
}
