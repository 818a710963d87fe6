/*
 * Holds Amazon slot prices merged from two sources: defaults parsed from a CSV by initialize(),
 * and per-slot prices passed to setConfig(). The CSV is parsed on the io scheduler and merged on
 * the main thread. The config may arrive before or after that merge, and in either order its
 * prices replace the CSV defaults for the same slot. getPrice reads the merged map and falls back
 * to a fixed default.
 */
package com.lorrafen.ads.bid.provider.amazon

import android.content.Context
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfig
import com.lorrafen.ads.bid.provider.amazon.csv.AmazonCSVParser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("INACCESSIBLE_TYPE")
internal class AmazonSlotPriceController(
        val context: Context,
) : AmazonSlotPrice {

    /**
     * Set only after the CSV prices are merged. Until then, initialize() parses again and
     * setConfig only stores its prices.
     */
    private var initialized: Boolean = false
    private val slotPriceMap = mutableMapOf<String, Float>()
    /**
     * Holds the latest config prices so that onInitialized can apply them over the CSV defaults.
     */
    private var slotPriceConfig: Map<String, Float> = mapOf()

    private val csvParser = AmazonCSVParser()

    fun initialize(): Completable {
        return if (initialized) {
            Completable.complete()
        } else {
            // The returned Completable finishes only after doOnSuccess has merged the prices.
            Single.fromCallable { csvParser.parseCSV(context) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(::onInitialized)
                    .ignoreElement()
        }
    }

    private fun onInitialized(defaultPrices: Map<String, Float>) {
        // Defaults go in first so that the config prices written next replace them. For example,
        // CSV "a"=0.5 and config "a"=0.8 leave "a" at 0.8.
        slotPriceMap.apply {
            putAll(defaultPrices)
            putAll(slotPriceConfig)  // in case if config is initialized before prices
        }
        initialized = true
    }

    override fun setConfig(config: AmazonConfig) {
        BidManagerLog.v("Update amazon slots(${config.slotPrices.size}) via config ")
        slotPriceConfig = config.slotPrices  // can be called before initialized
        if (initialized) {
            // Keys from an earlier config stay in the map, because putAll only adds or replaces
            // entries.
            slotPriceMap.putAll(slotPriceConfig)
        }
    }

    /**
     * Returns the known price for the slot, or the default banner price if the slot is unknown.
     */
    override fun getPrice(slot: String): Float? {
        // Never returns null. Before initialization the map is empty, so every slot, even one
        // given by config, returns 0.1.
        return slotPriceMap[slot] ?: BANNER_DEFAULT_SLOT_PRICE
    }
}
