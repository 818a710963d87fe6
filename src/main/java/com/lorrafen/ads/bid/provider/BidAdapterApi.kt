package com.lorrafen.ads.bid.provider

import com.lorrafen.ads.AdNetwork
import io.reactivex.Single

/**
 * Bid request adapter interface. Should be able to fetch bid from related network.
 */
internal interface BidAdapterApi {

    /**
     * Unique ID.
     */
    val id: String

    /**
     * Corresponding network.
     */
    val adNetwork: AdNetwork

    /**
     * Configuration ad group name.
     */
    val adGroupName: String

    /**
     * Configuration ad unit name.
     */
    val adUnitName: String

    /**
     * [true] if enabled.
     */
    val isEnabled: Boolean

    /**
     * Start bid request and return result as Single.
     */
    fun loadBid(): Single<BidRequestResult>

}
