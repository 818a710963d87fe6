/*
 * Downloads each campaign's resource URLs into cache files and records a cache state per campaign.
 * init must run before process: it gives the screen resolution to the URL collector and fixes the
 * orientation stored in every state. process does nothing without network. Otherwise it deletes
 * the directory of each campaign whose cache is not valid, then caches those campaigns one at a
 * time, each URL in sequence. A failed URL ends that campaign's remaining URLs, is reported to the
 * error handler and marks the state with load errors, yet the state is still saved and later
 * campaigns still run.
 */
package com.lorrafen.lanvitec.cache.processor

import android.content.Context
import android.graphics.Point
import com.lorrafen.lanvitec.cache.LanviTecCacheFileProvider
import com.lorrafen.lanvitec.cache.collector.CampaignCacheUrlsCollector
import com.lorrafen.lanvitec.cache.error.CacheErrorHandler
import com.lorrafen.lanvitec.cache.error.CacheException
import com.lorrafen.lanvitec.cache.state.CampaignCacheStateManager
import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.utils.safeDeleteCompletable
import com.lorrafen.lanvitec.utils.writeResponseCompletable
import com.lorrafen.lanvitec.web.LanviTecRequestManager
import com.lorrafen.extensions.getResolutionReal
import com.lorrafen.web.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.util.Calendar

internal class CacheAddProcessor(
    private val requestManager: LanviTecRequestManager,
    private val context: Context,
    private val cacheFileProvider: LanviTecCacheFileProvider,
    private val campaignCacheStateManager: CampaignCacheStateManager,
    private val cacheErrorHandler: CacheErrorHandler,
    private val connectionManager: ConnectionManager,
    private val campaignCacheUrlsCollector: CampaignCacheUrlsCollector,
    private val calendar: Calendar = Calendar.getInstance()
) : CacheProcessor {

    /**
     * If the resolution is null, an empty Point (0, 0) is used, which init classifies as PORTRAIT
     * because 0 > 0 is false.
     */
    private val screenResolution = context.getResolutionReal() ?: Point()

    /**
     * Stays UNKNOWN until init runs, and every state built by process copies it.
     */
    private var screenOrientation: CampaignCacheState.Orientation =
        CampaignCacheState.Orientation.UNKNOWN

    /**
     * 1) Initialize resources that would be used during caching
     */
    override fun init() {
        campaignCacheUrlsCollector.init(screenResolution)
        // Equal sides count as portrait: 1080x1080 gives PORTRAIT, 1920x1080 gives LANDSCAPE.
        screenOrientation = if (screenResolution.x > screenResolution.y) {
            CampaignCacheState.Orientation.LANDSCAPE
        } else {
            CampaignCacheState.Orientation.PORTRAIT
        }
    }

    /**
     * 2) Caching:
     *  - delete invalid cache directories
     *  - cache every campaign
     */
    override fun process(campaigns: List<CacheableCampaign>): Completable = Completable.defer {
        // Because of defer, network availability is read on each subscribe, not when process is
        // called.
        if (!connectionManager.isNetworkAvailable) {
            return@defer Completable.complete().doOnComplete {
                LanviTecLog.v("Caching campaigns was skipped: no network connection")
            }
        }

        // flatMapSingle subscribes to the deletions without waiting for each other, while
        // concatMapCompletable then caches one campaign at a time.
        Observable
            .fromIterable(campaigns)
            .filter { campaign -> !campaignCacheStateManager.isCacheValid(campaign) }
            .flatMapSingle { campaign ->
                // Delete modified cache before caching
                cacheFileProvider
                    .getCachedDirectory(context, campaign)
                    .safeDeleteCompletable()
                    .andThen(Single.just(campaign))
            }
            .concatMapCompletable { campaign ->
                var state = CampaignCacheState(
                    campaignId = campaign.id,
                    orientation = screenOrientation,
                    cacheTimestamp = calendar.timeInMillis,
                    hasLoadErrors = false,
                    urlsToFileNamesMap = emptyMap()
                )
                // Filled as each URL is reached; the entry is written before the download starts.
                val urlsToFileNamesMap = mutableMapOf<String, String>()

                campaignCacheUrlsCollector
                    .collect(campaign)
                    .flattenAsObservable { it }
                    .concatMapCompletable { innerUrl ->
                        val cacheFile = cacheFileProvider.generateCachedFile(context, campaign)
                        // Kept even if this download fails, so the saved map can name a file that
                        // was never written.
                        urlsToFileNamesMap[innerUrl] = cacheFile.name

                        cacheInnerUrl(innerUrl, cacheFile)
                    }
                    .doOnError { error ->
                        state = state.copy(hasLoadErrors = true)
                        // Runs at most once per campaign, because the first URL error ends the
                        // concatenated chain.
                        cacheErrorHandler.onCacheError(campaign, error)
                    }
                    .onErrorComplete() // NOTE: do not cancel on the error of the single inner url
                    .doOnComplete {
                        // Placed after onErrorComplete, so it runs after a failure too; the map
                        // then holds every URL up to and including the failed one, but none after
                        // it.
                        state = state.copy(urlsToFileNamesMap = urlsToFileNamesMap.toMap())
                    }
                    .andThen(
                        // wrapping into defer to capture actual {state} on subscribe (and not on assembly)
                        Completable.defer {
                            // An error from updateCacheState is not caught per campaign; it
                            // reaches the outer onErrorComplete and stops the remaining campaigns.
                            campaignCacheStateManager.updateCacheState(campaign, state)
                        }
                    )
            }
            .doOnComplete {
                // Uses the size of the whole input list, including campaigns filtered out as
                // already valid.
                LanviTecLog.v("Caching campaigns was successful. Campaigns count cached: ${campaigns.size}")
            }
            .doOnError { LanviTecLog.e("Error on preCache campaigns data", it) }
            .onErrorComplete()
    }

    override fun dispose() {
        // Releases the collector prepared in init.
        campaignCacheUrlsCollector.dispose()
    }

    private fun cacheInnerUrl(innerUrl: String, cacheFile: File): Completable =
        Completable.defer {
            // An existing file counts as cached and completes without any request.
            if (!cacheFile.exists()) {

                // File not exists -> we need to download it from server
                requestManager
                    .sendRequest(innerUrl)
                    .flatMapCompletable { response ->
                        if (response.isSuccessful) {
                            // The response is closed in doFinally once writing ends, whether it
                            // succeeds or fails.
                            val responseBody = response.body
                            cacheFile
                                // Write file to disk
                                .writeResponseCompletable(responseBody)
                                .doFinally {
                                    response.close()
                                }
                        } else {
                            // Error during request processing
                            Completable.error(CacheException(response.code))
                                .doFinally {
                                    // A non-successful status becomes a CacheException carrying
                                    // the response code, and the response is still closed.
                                    response.close()
                                }
                        }
                    }
                    .doOnSubscribe {
                        LanviTecLog.i("Downloading LanviTec data: $innerUrl")
                    }
                    .doOnComplete {
                        LanviTecLog.v("Inner url successfully cached, url: $innerUrl, file: ${cacheFile.absolutePath}")
                    }
                    .doOnError {
                        LanviTecLog.v("Error during caching inner url, url: $innerUrl, error: ${it.message}")
                    }
            } else {
                // Only logs; completes immediately so the campaign moves on to its next URL.
                Completable.fromAction {
                    LanviTecLog.v("Can't cache inner url: file already exists")
                }
            }
        }
}
