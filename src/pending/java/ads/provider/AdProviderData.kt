/*
 * Holds the record of one ad provider's load attempt: its network, cpm, start and end timestamps,
 * success flag or issue text, reuse count, floor request, placement, ad source and unit, plus the
 * mediation type and id it exposes through MediatorInfo. The nested builder is a mutable
 * accumulator for the same kind of data.
 */
package ads.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import impression.MediationType
import impression.MediatorInfo

/**
 * Data of a single ad provider's load attempt.
 */
data class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?,
    val reused: Int?,
    val customFloor: request.AdLoadRequest?,
    val networkPlacement: String?,
    override val mType: MediationType?,
    override val medId: String?,
    val adSource: String?,
    val adUnit: String?
) : MediatorInfo {

    /**
     * The provider is fixed when the builder is created. Every other field starts neutral: zero
     * cpm and timestamps, Unknown network, not successful, and null for the optional fields.
     */
    class AdProviderDataBuilder(val adProvider: AdProvider) {
        var cpm: Double = 0.0
        var adNetwork: AdNetwork = AdNetwork.Unknown
        /**
         * A zero timestamp cannot be told apart from one that was never set.
         */
        var startTimestamp: Long = 0
        var endTimestamp: Long = 0
        /**
         * Starts false, so an attempt counts as failed until this is set.
         */
        var isSuccess: Boolean = false
        var issue: String? = null
        var reused: Int? = null
        var customFloor: request.AdLoadRequest? = null
        var networkPlacement: String? = null
        var adType: MediationType? = null
        var mediatorId: String? = null
        var adSource: String? = null
        var adUnit: String? = null
    }
}
