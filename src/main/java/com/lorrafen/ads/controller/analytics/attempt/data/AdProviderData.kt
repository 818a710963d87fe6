/*
 * Holds the result of one ad provider's attempt: provider, network, CPM, start and end timestamps,
 * success flag and an optional issue. The nested Builder gathers these through chainable setters,
 * and build copies them into an immutable instance, so only the provider has to be known up front.
 */
package com.lorrafen.ads.controller.analytics.attempt.data

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider

data class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?
) {

    /**
     * Each setter returns this same builder. Values that are never set keep the defaults below, so
     * a bare build gives UNKNOWN network, CPM 0.0, both timestamps 0, isSuccess false and a null
     * issue.
     */
    class Builder(private val adProvider: AdProvider) {

        private var adNetwork: AdNetwork = AdNetwork.UNKNOWN

        private var cpm: Double = .0
        private var startTimestamp: Long = 0L
        private var endTimestamp: Long = 0L

        private var isSuccess: Boolean = false

        private var issue: String? = null

        fun setCpm(cpm: Double): Builder {
            this.cpm = cpm
            return this
        }

        fun setStartTimestamp(startTimestamp: Long): Builder {
            this.startTimestamp = startTimestamp
            return this
        }

        fun setEndTimestamp(endTimestamp: Long): Builder {
            this.endTimestamp = endTimestamp
            return this
        }

        fun setSuccess(isSuccess: Boolean): Builder {
            this.isSuccess = isSuccess
            return this
        }

        fun setAdNetwork(adNetworkName: AdNetwork?): Builder {
            // A null argument maps to UNKNOWN, so the built data never holds a null network.
            this.adNetwork = adNetworkName ?: AdNetwork.UNKNOWN
            return this
        }

        fun setIssue(issue: String?): Builder {
            this.issue = issue
            return this
        }

        fun build(): AdProviderData {
            return AdProviderData(
                adProvider,
                adNetwork,
                cpm,
                startTimestamp,
                endTimestamp,
                isSuccess,
                issue
            )
        }
    }

}
