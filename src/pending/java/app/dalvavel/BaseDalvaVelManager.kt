package app.dalvavel

import app.ads.dalvavel.DalvaVelAttemptTracker
import app.auction.AuctionCache
import app.auction.AuctionLoader
import app.auction.AuctionResult
import app.auction.DalvaVelAdapterSet
import com.lorrafen.ads.AdType
import base.AdController
import event.AdEventContext
import p50.i_2
import logging.LogHolder
import settings.PostBidConfig
import cycle.LoadCycleProperties
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Post Bid manager responsible for starting auction requests
 *
 * @param context Ad types
 * @param callbacks a tracker of post bid attempts
 * @param adapterProvider a provider for post bid adapters
 * @param initialConfig initial configuration
 * @param loadCycleProperties properties of the load cycle, used for the log tag
 */
internal abstract class BaseDalvaVelManager<
        AdT : AdController,
        ParamsT : PriceParams,
        AdapterT : DalvaVelAdapter<ParamsT, AdT>,
        >(
    protected val context: AdType,
    protected val callbacks: DalvaVelAttemptTracker,
    protected val adapterProvider: AdapterProvider<AdapterT>,
    initialConfig: PostBidConfig,
    loadCycleProperties: LoadCycleProperties,
) {

    private val tag: String = "[${loadCycleProperties.tag}]"

    /**
     * Current cache instance
     */
    val cache: AuctionCache<AdT, ParamsT> by lazy {
        // Created on first use and shared by cancelAuction, loadAuction and clearCache.
        AuctionCache<AdT, ParamsT>(tag)
    }

    /**
     * Set only when reuse goes from enabled to disabled. clearCache consumes it.
     */
    private val clearPending: AtomicBoolean = AtomicBoolean(false)
    private var config: PostBidConfig = initialConfig

    private var activeLoader: AuctionLoader<AdT, ParamsT>? = null

    /**
     * Clear the cache if it's scheduled
     */
    fun clearCache() {
        // The swap means a scheduled clear runs once, even if clearCache is called again or
        // concurrently.
        val isScheduledToClear = clearPending.compareAndSet(true, false)
        if (isScheduledToClear) {
            LogHolder.config {
                "$tag [Reuse] reuse has been disabled. Clear all cached bids"
            }
            cache.clear(force = true)
        } else {
            LogHolder.fine { "$tag [Reuse] No need to clear obsolete cache" }
        }
    }

    /**
     * Whether the manager has an active auction
     */
    fun hasActiveAuction(): Boolean = activeLoader?.currentAuction != null

    /**
     * Cancel current auction
     *
     * @return an auction result at the moment of cancellation
     */
    fun cancelAuction(keepCache: Boolean, fromCancel: Boolean): AuctionResult? {
        // Cancel first so the partial result exists. A success is stored after the clear, so it
        // survives even a full clear.
        val result = activeLoader?.cancel(fromCancel)
        activeLoader = null

        cache.clear(keepCache)

        if (result is AuctionResult.Success) {
            cache.store(result.auction)
        }
        return result
    }

    /**
     * Whether there are any enabled adapter
     */
    fun hasEnabledAdapters(): Boolean =
        config.isEnabled && adapterProvider.getAdapters().any { it.isEnabled() }

    /**
     * Perform an auction for [pricePoint]
     *
     * @param pricePoint a pricePoint
     * @param adapters adapters which may participate in the auction
     *
     * @return Auction result
     */
    suspend fun loadAuction(
        pricePoint: AdEventContext,
        adapters: DalvaVelAdapterSet,
        parentScope: i_2,
    ): AuctionResult {
        return try {
            // The timeout and reuse flag are read now. Later updateConfig calls do not reach a
            // running auction.
            val loader = AuctionLoader(
                tag = tag,
                context = context,
                parentScope = parentScope,
                pricePoint = pricePoint,
                adapters = adapters,
                loadTimeout = config.loadTimeout,
                reuseEnabled = config.isReuseEnabled,
                analytics = callbacks,
            )

            // Set before the suspending load so cancelAuction can reach it meanwhile.
            activeLoader = loader
            val result = loader.load()

            if (result is AuctionResult.Success) {
                cache.store(result.auction)
            }
            result
        } finally {
            // Reset even on failure or cancellation, so hasActiveAuction turns false afterwards.
            activeLoader = null
        }
    }

    /**
     * Update the current configuration
     */
    fun updateConfig(value: PostBidConfig) {
        LogHolder.fine {
            val oldValue = config.isReuseEnabled
            val newValue = value.isReuseEnabled
            "$tag [Reuse] New config. Old: $oldValue, new: $newValue"
        }
        // Nothing is cleared here. The next clearCache call does it.
        if (config.isReuseEnabled && !value.isReuseEnabled) {
            // Reuse was disabled: schedule clearing of the cached bids.
            clearPending.set(true)
        }

        config = value
    }
}
