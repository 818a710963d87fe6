package com.moloco.sdk.internal.services

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Implementation of the [AdDataService] interface for retrieving advertising identifier data.
 *
 * This class provides a way to access the [AdData] associated with the device's advertising identifier.
 * It handles potential exceptions during the retrieval process and normalizes the data.
 *
 * @property context The application [Context] used to access advertising identifier information.
 */
internal class AdDataServiceImpl(
    private val context: Context,
) : AdDataService {
    /**
     * Retrieves advertising data ([AdData]) through [AdvertisingIdClient].
     *
     * @return An instance of [AdData] containing the advertising identifier, or [AdData.Unavailable] if not available
     * or if ad tracking is limited.
     */
    override fun advertisingData(): AdData {
        // Any failure while querying the advertising id is treated as unavailable.
        val adInfo = runCatching {
            // Blocking lookup; an exception here becomes null and ends in Unavailable below.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        }.getOrNull()

        if (adInfo != null) {
            // Limited ad tracking yields Unavailable even when an id is present, so the id is
            // never returned in that case.
            if (adInfo.isLimitAdTrackingEnabled) {
                return AdData.Unavailable
            } else {
                // A null id falls through to the final Unavailable.
                adInfo.id?.let {
                    return AdData.Available(it)
                }
            }
        }
        return AdData.Unavailable
    }
}
