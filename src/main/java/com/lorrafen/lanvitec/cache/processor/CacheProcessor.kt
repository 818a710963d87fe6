package com.lorrafen.lanvitec.cache.processor

import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Completable

/**
 * One step of the cache loop: set up, process campaigns, tear down.
 */
internal interface CacheProcessor {
    fun init()
    fun process(campaigns: List<CacheableCampaign>): Completable
    fun dispose()
}
