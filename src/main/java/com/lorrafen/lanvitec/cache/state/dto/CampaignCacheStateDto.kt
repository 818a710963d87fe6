/*
 * Holds a campaign's cache state with every field nullable and defaulting to null.
 */
package com.lorrafen.lanvitec.cache.state.dto

data class CampaignCacheStateDto(
    val campaignId: String? = null,
    val urlsToFileNamesMap: Map<String, String>? = null,
    val hasLoadErrors: Boolean? = null,
    val cacheTimestamp: Long? = null,
    val orientation: Int? = null
)
