package com.lorrafen.lanvitec.cache.collector

import android.graphics.Point
import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Single

/**
 * Finds every url a campaign's page loads.
 */
internal interface CampaignCacheUrlsCollector {
    fun init(resolution: Point)
    fun collect(campaign: CacheableCampaign): Single<List<String>>
    fun dispose()
}
