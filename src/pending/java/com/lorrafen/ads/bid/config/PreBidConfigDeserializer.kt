/*
 * Builds a PreBidConfigImpl from JSON in one of two layouts. When a "prebid" object is present,
 * its mode, enabled flag, timeouts and "amazon"/"bm" sections are read, and the Amazon section
 * goes through the V2 deserializer. Otherwise only the top-level header-bidding sections are read,
 * and Amazon uses V1. Values that come back null are never set on the builder, so the builder
 * keeps its own values for them.
 */
package com.lorrafen.ads.bid.config

import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfig
import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfigDeserializerV1
import com.lorrafen.ads.bid.provider.amazon.config.AmazonConfigDeserializerV2
import com.lorrafen.ads.bid.provider.bidmachine.config.BidMachineConfig
import com.lorrafen.ads.bid.provider.bidmachine.config.BidMachineConfigDeserializer
import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asLongOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class PreBidConfigDeserializer : JsonDeserializer<PreBidConfig> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
    ): PreBidConfigImpl {
        // Gson throws here if the root element is not a JSON object.
        val jsonObject = json.asJsonObject
        val has = jsonObject.has(PREBID)

        // A new Gson is built on each call because the Amazon adapter depends on which layout this
        // document uses.
        val builder = GsonBuilder()
        // BidMachine uses the same deserializer in both layouts.
        builder.registerTypeAdapter(BidMachineConfig::class.java, BidMachineConfigDeserializer())

        // the presence of the "prebid" object selects the newer Amazon config format
        if (has) {
            builder.registerTypeAdapter(AmazonConfig::class.java, AmazonConfigDeserializerV2())
        } else {
            builder.registerTypeAdapter(AmazonConfig::class.java, AmazonConfigDeserializerV1())
        }

        val gson = builder.create()
        val configBuilder = PreBidConfigImpl.Builder()

        if (has) {
            val preBidObject = jsonObject.getAsJsonObject(PREBID)
            // A null result leaves the builder's mode unchanged. The same holds for each field
            // read below.
            preBidObject.asIntOrNull(MODE)?.let(configBuilder::setMode)
            // Enabled arrives as a number: 1 enables, and any other number disables, so 0 and 2
            // both give false.
            preBidObject.asIntOrNull(ENABLED)?.let { i: Int -> configBuilder.setEnabled(i == 1) }
            preBidObject.asLongOrNull(BANNER_AUCTION_TIMEOUT)?.let(configBuilder::setBannerAuctionTimeout)
            preBidObject.asLongOrNull(INTER_AUCTION_TIMEOUT)?.let(configBuilder::setInterAuctionTimeout)
            preBidObject.asLongOrNull(REWARDED_AUCTION_TIMEOUT)?.let(configBuilder::setRewardedAuctionTimeout)

            // A null section leaves that provider config unset, so either provider may be missing.
            val amazon = preBidObject.getOrNull(AMAZON_BID_PROVIDER)
            if (amazon != null) {
                val amazonConfig = gson.fromJson(amazon, AmazonConfig::class.java)
                configBuilder.setAmazonConfig(amazonConfig)
            }
            val bm = preBidObject.getOrNull(BM_BID_PROVIDER)
            if (bm != null) {
                val bmConfig = gson.fromJson(bm, BidMachineConfig::class.java)
                configBuilder.setBidMachineConfig(bmConfig)
            }
        } else {
            // This layout reads no mode, enabled flag or timeouts, so the builder keeps its values
            // for all of them.
            val amazon = jsonObject.getOrNull(AMAZON_HEADER_BIDDING)
            if (amazon != null) {
                val amazonConfig: AmazonConfig = gson.fromJson(amazon, AmazonConfig::class.java)
                configBuilder.setAmazonConfig(amazonConfig)
            }
            val bm = jsonObject.getOrNull(BIDMACHINE_HEADER_BIDDING)
            if (bm != null) {
                val bmConfig: BidMachineConfig = gson.fromJson(bm, BidMachineConfig::class.java)
                configBuilder.setBidMachineConfig(bmConfig)
            }
        }
        return configBuilder.build()
    }
}
