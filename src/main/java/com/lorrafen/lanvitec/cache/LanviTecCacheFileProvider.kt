/*
 * Maps campaigns to files under the app cache directory, with one subdirectory per campaign id.
 * Existing files are found through a campaign state's url-to-file-name map. New files get a random
 * UUID name in that directory.
 */
package com.lorrafen.lanvitec.cache

import android.content.Context
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.model.CacheableCampaign
import java.io.File
import java.util.UUID

internal class LanviTecCacheFileProvider {

    fun getCachedDirectory(context: Context, campaign: CacheableCampaign): File =
        getCampaignCachedDirectory(context, campaign.id)

    fun getCachedFile(
        context: Context,
        campaignCacheState: CampaignCacheState,
        url: String
    ): File? =
        campaignCacheState.urlsToFileNamesMap[url]?.let { fileName ->
            File(
                getCampaignCachedDirectory(context, campaignCacheState.campaignId),
                fileName
            )
        }

    fun generateCachedFile(context: Context, campaign: CacheableCampaign) =
        File(getCachedDirectory(context, campaign), UUID.randomUUID().toString())

    private fun getCampaignCachedDirectory(context: Context, campaignId: String): File =
        File("${context.cacheDir}/modules-lanvitec/$campaignId/")

}
