/*
 * Non-null form of a campaign's cache state, with orientation reduced to portrait, landscape or
 * unknown.
 */
package com.lorrafen.lanvitec.cache.state.model

internal data class CampaignCacheState(
    val campaignId: String,
    val urlsToFileNamesMap: Map<String, String>,
    val hasLoadErrors: Boolean,
    val cacheTimestamp: Long,
    val orientation: Orientation
) {

    enum class Orientation {
        PORTRAIT,
        LANDSCAPE,
        UNKNOWN
    }
}
