/*
 * Queues campaign cache and removal requests and works them off on one background loop at a time.
 * cache and clearCache merge requests into a pending holder keyed by campaign id, then call start,
 * which launches the loop only if none is running. Each iteration takes the whole pending
 * snapshot, runs the clear and add processors together and waits for both before taking the next
 * snapshot. Validity queries go straight to the state manager that the add processor also writes
 * through.
 */
package com.lorrafen.lanvitec.cache

import android.content.Context
import com.lorrafen.lanvitec.cache.collector.WebViewCampaignCacheUrlsCollector
import com.lorrafen.lanvitec.cache.error.CacheErrorHandler
import com.lorrafen.lanvitec.cache.processor.CacheAddProcessor
import com.lorrafen.lanvitec.cache.processor.CacheClearProcessor
import com.lorrafen.lanvitec.cache.processor.CacheProcessor
import com.lorrafen.lanvitec.cache.state.CampaignCacheStateManagerImpl
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.web.LanviTecRequestManager
import com.lorrafen.web.ConnectionManager
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

internal class LanviTecCacheManagerImpl(
    requestManager: LanviTecRequestManager,
    context: Context,
    cacheErrorHandler: CacheErrorHandler,
    connectionManager: ConnectionManager
) : LanviTecCacheManager {

    /**
     * Set only by the start call that wins the compare-and-set, and reset in the loop's finally
     * block so that a later request can launch a new loop.
     */
    private val isRunning = AtomicBoolean(false)
    private val campaignCacheStateManager = CampaignCacheStateManagerImpl(context)
    private val cacheFileProvider = LanviTecCacheFileProvider()
    private val pendingCacheJobHolder = PendingCacheJobHolder()
    private val cacheAddProcessor: CacheProcessor = CacheAddProcessor(
        requestManager, context, cacheFileProvider, campaignCacheStateManager,
        cacheErrorHandler, connectionManager, WebViewCampaignCacheUrlsCollector(context)
    )
    private val cacheClearProcessor: CacheProcessor = CacheClearProcessor(context, cacheFileProvider)

    override fun cache(campaigns: List<CacheableCampaign>) {
        if (campaigns.isEmpty()) {
            LanviTecLog.v("Requested to cache empty list of campaigns, skipped")
            return
        }

        pendingCacheJobHolder.addCampaignsToCache(campaigns)
        start()
    }

    override fun clearCache(campaigns: List<CacheableCampaign>) {
        if (campaigns.isEmpty()) {
            LanviTecLog.v("Requested to remove from cache empty list of campaigns, skipped")
            return
        }

        pendingCacheJobHolder.addCampaignsToRemove(campaigns)
        start()
    }

    private fun start() {
        // A call that loses here returns at once; its campaigns are already in the holder, so the
        // running loop's next getCacheJob picks them up.
        if (!isRunning.compareAndSet(false, true)) {
            LanviTecLog.v("Processing cache is already in progress, skipped")
            return
        }

        // The loop runs on an io scheduler thread, so cache and clearCache return without waiting
        // for any processing.
        Completable.create { emitter ->
            var drained = false
            try {
                LanviTecLog.v("Event loop for processing cache started")

                var cacheJob = pendingCacheJobHolder.getCacheJob()

                while (cacheJob.isNotEmpty()) {
                    LanviTecLog.v("Started caching iteration")

                    // On the normal path, each iteration initialises both processors before its
                    // work and disposes them after it.
                    cacheAddProcessor.init()
                    cacheClearProcessor.init()

                    // merge subscribes to both processors at once, and blockingAwait holds this
                    // thread until both complete; an error from either is thrown here and ends the
                    // loop in the catch block.
                    Completable.merge(
                        listOf(
                            cacheClearProcessor.process(cacheJob.campaignsToRemove),
                            cacheAddProcessor.process(cacheJob.campaignsToCache)
                        )
                    ).blockingAwait()

                    cacheAddProcessor.dispose()
                    cacheClearProcessor.dispose()

                    cacheJob = pendingCacheJobHolder.getCacheJob()
                }
                // Reached only when a snapshot came back empty; after an exception this stays
                // false, so no restart follows.
                drained = true
            } catch (e: Exception) {
                LanviTecLog.e("Error during cache event loop: ${e.message}", e)
            } finally {
                LanviTecLog.v("Event loop for processing cache finished")
                isRunning.set(false)
                emitter.onComplete()
                // Requests added after the last empty getCacheJob, but while isRunning was still
                // true, had their start call rejected; checking again after the reset launches a
                // new loop for them.
                if (drained && pendingCacheJobHolder.hasPendingJob()) start()
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun isCached(campaign: CacheableCampaign): Boolean =
        campaignCacheStateManager.isCacheValid(campaign)

    override fun getCampaignCacheStateIfValid(campaign: CacheableCampaign): CampaignCacheState? =
        campaignCacheStateManager.getCampaignCacheStateIfValid(campaign)

    private class PendingCacheJobHolder {
        private val campaignsToCache: MutableMap<String, CacheableCampaign> = mutableMapOf()
        private val campaignsToRemove: MutableMap<String, CacheableCampaign> = mutableMapOf()
        // Puts rewarded campaigns before the others; sortedWith is stable, so insertion order is
        // kept within each group. Example: [A unrewarded, B rewarded, C unrewarded] becomes [B, A,
        // C].
        private val rewardedCampaignsFirstComparator = Comparator<CacheableCampaign> { c1, c2 ->
            when {
                c1.isRewarded == c2.isRewarded -> 0
                c1.isRewarded -> -1
                else -> 1
            }
        }

        // All holder access is guarded by a class-wide lock.
        fun addCampaignsToCache(campaigns: List<CacheableCampaign>) {
            synchronized(PendingCacheJobHolder::class) {
                // Dropping the id from the removal queue lets the latest request for a campaign
                // override an earlier, still-queued remove.
                campaigns.forEach {
                    campaignsToRemove.remove(it.id)
                }

                // A repeated id replaces the stored campaign with the newest object.
                campaignsToCache.putAll(campaigns.map { it.id to it })
            }
        }

        fun addCampaignsToRemove(campaigns: List<CacheableCampaign>) {
            synchronized(PendingCacheJobHolder::class) {
                campaigns.forEach {
                    campaignsToCache.remove(it.id)
                }

                campaignsToRemove.putAll(campaigns.map { it.id to it })
            }
        }

        fun hasPendingJob(): Boolean {
            synchronized(PendingCacheJobHolder::class) {
                return campaignsToCache.isNotEmpty() || campaignsToRemove.isNotEmpty()
            }
        }

        // The snapshot and the clear happen under the same lock, so each queued request is handed
        // to exactly one iteration and none slips in between the copy and the clear.
        fun getCacheJob(): CacheJob {
            synchronized(PendingCacheJobHolder::class) {
                val cacheJob = CacheJob(
                    campaignsToCache = campaignsToCache.values.toList().sortedWith(rewardedCampaignsFirstComparator),
                    campaignsToRemove = campaignsToRemove.values.toList()
                )

                campaignsToCache.clear()
                campaignsToRemove.clear()

                return cacheJob
            }
        }
    }

    private data class CacheJob(
        val campaignsToCache: List<CacheableCampaign>,
        val campaignsToRemove: List<CacheableCampaign>
    ) {
        fun isNotEmpty(): Boolean =
            campaignsToCache.isNotEmpty() || campaignsToRemove.isNotEmpty()
    }
}
