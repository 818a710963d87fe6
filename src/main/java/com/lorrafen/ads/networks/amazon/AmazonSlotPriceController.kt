/*
 * Holds per-slot prices. It fills them with defaults parsed from a CSV file on an IO thread, then
 * lays the prices from AmazonConfig over them on the main thread. setConfig can be called before
 * or after initialize. Config that arrives earlier waits in slotPriceConfig until parsing
 * finishes, and config that arrives later goes straight into slotPriceMap.
 */
package com.lorrafen.ads.networks.amazon

import android.content.Context
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import com.lorrafen.ads.networks.amazon.csv.AmazonCSVParser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AmazonSlotPriceController(val context: Context) : AmazonSlotPrice {

    private val slotPriceMap: MutableMap<String, Float> = mutableMapOf()
    private var slotPriceConfig: Map<String, Float> = mutableMapOf()

    private val csvParser: AmazonCSVParser = AmazonCSVParser()

    var initialized: Boolean = false
        private set

    fun initialize(): Completable {
        return if (initialized) {
            Completable.complete()
        } else {
            Single.fromCallable {
                csvParser.parseCSV(context)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::onInitialized)
                .ignoreElement()
        }
    }

    private fun onInitialized(defaultPrices: Map<String, Float>) {
        slotPriceMap.putAll(defaultPrices)
        // Config prices are put in after the defaults, so they win for a shared slot: a default of
        // 0.5 and a config price of 0.8 leave 0.8.
        slotPriceMap.putAll(slotPriceConfig)
        initialized = true
    }

    override fun setConfig(config: AmazonConfig) {
        AdsLog.v("Update amazon slots(${config.slotPrices.size}) via config ")
        slotPriceConfig = config.slotPrices
        if (initialized) {
            slotPriceMap.putAll(slotPriceConfig)
        }
    }

    /**
     * Returns null for an unknown slot, and for every slot until the CSV load has finished.
     */
    override fun getPrice(slot: String): Float? = slotPriceMap[slot]
}
