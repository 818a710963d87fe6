/*
 * Wraps a MoPub ImpressionData as an ImpressionDataImpl so that impression analytics events carry
 * MoPub's own data. The base class gets the common fields, with MoPub's publisher revenue used as
 * the revenue, or 0.0 when MoPub reports none. attachToEvent writes the base fields first, then a
 * bundle of MoPub's raw JSON fields, then the per-network line items.
 */
package com.lorrafen.ads.networks.mopub

import android.os.Bundle
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.event.Event
import com.mopub.network.ImpressionData

private const val MOPUB_ILRD_FORMAT = "mopub_ilrd_%s"

internal class MoPubImpressionData(
    adType: AdType,
    id: ImpressionId,
    requestedTimestamp: Long,
    loadedTimestamp: Long,
    network: AdNetwork,
    adUnit: String,
    creativeId: String?,
    networkPublisherRevenue: Double?,
    private val moPubImpressionData: ImpressionData,
    private val lineItems: Map<String, String?>
) : ImpressionDataImpl(
    adType, id, moPubImpressionData.publisherRevenue
        ?: 0.0, networkPublisherRevenue, requestedTimestamp, loadedTimestamp, network, adUnit, creativeId
) {

    /**
     * Built once, on first use. Each key of MoPub's JSON becomes a string entry named by
     * MOPUB_ILRD_FORMAT, so key "country" is stored as "mopub_ilrd_country", and its value is read
     * with getString.
     */
    private val ilrdData: Bundle by lazy {
        Bundle().also {
            moPubImpressionData.jsonRepresentation.run {
                val keys = keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    it.putString(String.format(MOPUB_ILRD_FORMAT, key), getString(key))
                }
            }
        }
    }

    override fun attachToEvent(eventBuilder: Event.Builder) {
        super.attachToEvent(eventBuilder)
        eventBuilder.set(ilrdData)
        lineItems.forEach { (key, value) ->
            eventBuilder.set(key, value ?: "unknown")
        }
    }
}
