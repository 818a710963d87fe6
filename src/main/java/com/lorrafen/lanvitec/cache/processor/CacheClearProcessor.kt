/*
 * Deletes the cache directories of a list of campaigns as one Completable. init and dispose do
 * nothing, so process can be called with no setup. An empty list completes at once. Any error is
 * logged and swallowed, so the returned Completable always completes.
 */
package com.lorrafen.lanvitec.cache.processor

import android.content.Context
import com.lorrafen.lanvitec.cache.LanviTecCacheFileProvider
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.utils.safeDeleteCompletable
import io.reactivex.Completable
import io.reactivex.Observable

internal class CacheClearProcessor(
    private val context: Context,
    private val cacheFileProvider: LanviTecCacheFileProvider
) : CacheProcessor {

    override fun init() {
        //noop
    }

    override fun dispose() {
        //noop
    }

    /**
     * @param campaigns campaigns to remove from cache
     * @return Completable for performing cache clearing task
     */
    override fun process(campaigns: List<CacheableCampaign>): Completable {
        if (campaigns.isEmpty()) {
            LanviTecLog.v("No campaigns to be removed from cache: skipped")
            return Completable.complete()
        }
        // flatMapCompletable subscribes to each campaign's deletion as it is emitted rather than
        // waiting for the previous one. The first failing deletion ends the chain, so later
        // deletions may not run, and onErrorComplete then reports completion anyway.
        return Observable.fromIterable(campaigns)
            .doOnNext { campaign ->
                LanviTecLog.d("Remove cache for campaign: $campaign")
            }
            .flatMapCompletable { campaign ->
                cacheFileProvider.getCachedDirectory(context, campaign)
                    .safeDeleteCompletable()
            }
            .doOnComplete {
                // The logged count is the size of the input list, not the number of directories
                // actually removed.
                LanviTecLog.v("Removing campaigns from cache was successful. Campaigns cache removed count: ${campaigns.size}")
            }
            .doOnError { LanviTecLog.e("Error on clearing old campaigns cached data") }
            .onErrorComplete()
    }
}
