/*
 * Converts a campaign cache state between its stored DTO form and the model, in both directions,
 * storing orientation as an integer code. Converting a DTO gives null when a required field is
 * absent. Converting a model always produces a DTO.
 */
package com.lorrafen.lanvitec.cache.state

import com.lorrafen.lanvitec.cache.state.dto.CampaignCacheStateDto
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState

internal class CampaignCacheStateMapper {

    /**
     * runCatching turns the IllegalArgumentException from any failed requireNotNull into a null
     * result. Once a field passes requireNotNull, it can be passed as non-null to the constructor.
     */
    fun map(dto: CampaignCacheStateDto): CampaignCacheState? = runCatching {

        // Every field except orientation must be present in JSON
        requireNotNull(dto.campaignId)
        requireNotNull(dto.urlsToFileNamesMap)
        requireNotNull(dto.hasLoadErrors)
        requireNotNull(dto.cacheTimestamp)
        val orientation = mapOrientation(dto.orientation)

        CampaignCacheState(
            campaignId = dto.campaignId,
            urlsToFileNamesMap = dto.urlsToFileNamesMap,
            hasLoadErrors = dto.hasLoadErrors,
            cacheTimestamp = dto.cacheTimestamp,
            orientation = orientation,
        )
    }.getOrNull()

    fun map(data: CampaignCacheState): CampaignCacheStateDto = CampaignCacheStateDto(
        campaignId = data.campaignId,
        urlsToFileNamesMap = data.urlsToFileNamesMap,
        hasLoadErrors = data.hasLoadErrors,
        cacheTimestamp = data.cacheTimestamp,
        orientation = mapOrientation(data.orientation),
    )

    /**
     * Missing or unrecognised codes fall to UNKNOWN. For example, 1 gives LANDSCAPE, while null or
     * 5 gives UNKNOWN, which the state manager treats as invalid.
     */
    private fun mapOrientation(orientation: Int?): CampaignCacheState.Orientation = when (orientation) {
        ORIENTATION_PORTRAIT -> CampaignCacheState.Orientation.PORTRAIT
        ORIENTATION_LANDSCAPE -> CampaignCacheState.Orientation.LANDSCAPE
        else -> CampaignCacheState.Orientation.UNKNOWN
    }

    /**
     * UNKNOWN is written as -1, and reading -1 hits the else branch and gives UNKNOWN again, so
     * the value survives a round trip.
     */
    private fun mapOrientation(orientation: CampaignCacheState.Orientation): Int = when (orientation) {
        CampaignCacheState.Orientation.PORTRAIT -> ORIENTATION_PORTRAIT
        CampaignCacheState.Orientation.LANDSCAPE -> ORIENTATION_LANDSCAPE
        CampaignCacheState.Orientation.UNKNOWN -> ORIENTATION_UNKNOWN
    }

    private companion object {
        const val ORIENTATION_PORTRAIT = 0
        const val ORIENTATION_LANDSCAPE = 1
        const val ORIENTATION_UNKNOWN = -1
    }

}
