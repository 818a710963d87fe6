/*
 * Stores and checks a per-campaign JSON metadata file, state.json, kept inside that campaign's
 * cache directory. Reading goes from Gson into a DTO, then the mapper turns it into a
 * CampaignCacheState, then isValid decides whether the state and the files it lists are usable.
 * Writing applies the same checks first. A valid state is mapped back to a DTO and written. An
 * invalid one instead deletes the campaign's whole cache directory, state file included.
 */
package com.lorrafen.lanvitec.cache.state

import android.content.Context
import com.lorrafen.lanvitec.cache.LanviTecCacheFileProvider
import com.lorrafen.lanvitec.cache.state.dto.CampaignCacheStateDto
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.utils.safeDeleteCompletable
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.Completable
import java.io.File

/**
 * Implementation of [CampaignCacheStateManager].
 * Stores/retrieves campaign's cache metadata, validates current cache.
 */
internal class CampaignCacheStateManagerImpl(
    private val context: Context,
    private val gson: Gson = Gson(),
    private val cacheFileProvider: LanviTecCacheFileProvider = LanviTecCacheFileProvider(),
    private val mapper: CampaignCacheStateMapper = CampaignCacheStateMapper()
) : CampaignCacheStateManager {

    /**
     * The state file lives in the directory the provider returns for the campaign, so deleting
     * that directory also removes the state.
     */
    private fun getCachedStateFile(
        context: Context,
        campaign: CacheableCampaign
    ): File {
        return File(
            cacheFileProvider.getCachedDirectory(context, campaign),
            "state.json"
        )
    }

    override fun isCacheValid(campaign: CacheableCampaign): Boolean {
        // Validity means a non-null result, so each call reads and parses the file again and
        // checks every cached file on disk.
        return getCampaignCacheStateIfValid(campaign) != null
    }

    override fun getCampaignCacheStateIfValid(campaign: CacheableCampaign): CampaignCacheState? {
        val cachedStateFile = getCachedStateFile(context, campaign)
        if (!cachedStateFile.exists()) {
            LanviTecLog.v(message = "Can't get campaign cache state: file doesn't exist, campaign: $campaign")
            return null
        }

        // Read errors are not caught here and reach the caller. An empty or unparsable state gives
        // null, and a parsed state with missing fields turns into null through the mapper.
        val stateJson = cachedStateFile.readText()
        val stateDto = try {
            gson.fromJson(stateJson, CampaignCacheStateDto::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (stateDto == null) {
            LanviTecLog.v(message = "Can't get campaign cache state: file is empty or can't be parsed, campaign: $campaign")
            return null
        }
        val state = mapper.map(stateDto)

        // This also covers a null result from the mapper, which isValid rejects as a missing
        // state.
        return if (!isValid(state, campaign)) null else state
    }

    override fun updateCacheState(
        campaign: CacheableCampaign,
        campaignCacheState: CampaignCacheState
    ): Completable {
        LanviTecLog.v(message = "CacheStateManager#updateCacheState, data: $campaignCacheState")

        // Validation, including the on-disk file checks, runs as soon as this method is called.
        // The file write in fromAction only happens when the Completable is subscribed. An invalid
        // state clears the directory, so a later read finds no state file and reports the cache as
        // invalid.
        return if (isValid(campaignCacheState, campaign)) {
            Completable.fromAction {
                val cachedStateFile = getCachedStateFile(context, campaign)
                cachedStateFile.writeText(
                    gson.toJson(
                        mapper.map(campaignCacheState),
                        CampaignCacheStateDto::class.java
                    )
                )
            }
        } else {
            cacheFileProvider.getCachedDirectory(context, campaign).safeDeleteCompletable()
        }
    }

    /**
     * The checks run in order and the first failure returns false. For example, a state whose map
     * has two urls, where only the first has a file on disk, passes every check until the loop
     * reaches the second url.
     */
    private fun isValid(state: CampaignCacheState?, campaign: CacheableCampaign): Boolean {
        if (state == null) {
            LanviTecLog.v(message = "Cache state is not valid: cache state is missing/null, campaign: $campaign")
            return false
        }

        if (state.hasLoadErrors) {
            LanviTecLog.v(message = "Cache state is not valid: hasLoadErrors is true, campaign: $campaign")
            return false
        }

        if (state.campaignId != campaign.id) {
            LanviTecLog.v(message = "Cache state is not valid: requested campaign id doesn't match stored in cache state, campaign: $campaign")
            return false
        }

        if (state.orientation == CampaignCacheState.Orientation.UNKNOWN) {
            LanviTecLog.v(message = "Cache state is not valid: orientation is unknown, campaign: $campaign")
            return false
        }

        if (state.urlsToFileNamesMap.isEmpty()) {
            LanviTecLog.v(message = "Cache state is not valid: no urls")
            return false
        }

        if (!state.urlsToFileNamesMap.containsKey(campaign.urlToCache)) {
            LanviTecLog.v(message = "Cache state is not valid: url to cache is not in urls map")
            return false
        }

        // forEach is inline, so the return inside the lambda exits isValid itself. A url whose
        // file the provider cannot resolve (null) fails the same way as a file that does not
        // exist.
        state.urlsToFileNamesMap.keys.forEach { url ->
            val cachedFile = cacheFileProvider.getCachedFile(context, state, url)
            if (cachedFile == null || !cachedFile.exists()) {
                LanviTecLog.v(message = "Cache state is not valid: not all urls are cached. Missing url: $url")
                return false
            }
        }

        LanviTecLog.v(message = "Cache state is valid, campaign: $campaign")
        return true
    }
}
