package com.lorrafen.ads.analytics

/**
 * Readers must handle null; this is read on demand, not streamed.
 */
interface ShowingAdDataProvider {

    /**
     * Latest ad data for showing ad.
     */
    val currentlyShowingAdData: ImpressionData?

}
