/*
 * Replaces the price stored under a given key in a bid payload of comma-separated key:value pairs
 * with a bucket label. pfToRange decodes the payload into an insertion-ordered map, chooses the
 * bucketing by ad type and, for banners, by network, then swaps in the label and re-encodes the
 * pairs in their original order. A missing key or a zero price returns the input unchanged.
 */
package com.lorrafen.ads.bid.provider

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.log.BidManagerLog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Class to work with bid prices.
 */
internal object BidPriceConverter {

    /**
     * US symbols keep '.' as the decimal separator whatever the device locale.
     */
    private val decFormat = DecimalFormatSymbols(Locale.US)

    fun pfToRange(bid: String, adType: AdType, pfKey: String, adNetwork: AdNetwork): String {
        if (!bid.contains(pfKey)) return bid

        val map: MutableMap<String, String> = decodeBid(bid)
        val price = map[pfKey]?.toFloat() ?: 0f
        if (price == 0f) return bid

        val range = when (adType) {
            AdType.BANNER -> when (adNetwork) {
                AdNetwork.BidMachine -> when {
                    price < 1.5 -> calculatePriceFloor(price, 0.05f, "#.##")
                    price < 10.0f -> calculatePriceFloor(price, 0.1f, "#.#")
                    else -> "10+"
                }
                else -> when {
                    price == 0.0f -> "0.00"
                    price < 0.1 -> "0.01"
                    // Truncates rather than rounds to one decimal, then shows two places, e.g.
                    // 3.47 gives 3.40.
                    price < 10.0f -> DecimalFormat(
                        "0.00",
                        decFormat
                    ).format(BigDecimal(price.toString()).setScale(1, RoundingMode.DOWN))
                    else -> "10.00"
                }
            }
            else -> when {
                // Whole-number steps, e.g. 35 with step 2 is 17.5 steps, which rounds to 18, so
                // the label is 36.
                price < 30.0f -> calculatePriceFloor(price, 1.0f, "#")
                price < 40.0f -> calculatePriceFloor(price, 2.0f, "#")
                price < 100.0f -> calculatePriceFloor(price, 10.0f, "#")
                else -> "100+"
            }
        }

        map[pfKey] = range
        return encodeBid(map)
    }

    private fun calculatePriceFloor(value: Float, step: Float, format: String): String {
        val stepCount = value / step
        val rounded = stepCount.roundToInt()
        val roundedStep = when {
            // Yields the next step strictly above value: a count that rounded down, or sits within
            // tolerance of a whole step, gains one. For example, 0.42/0.05 is 8.4 and gives 9
            // steps, 0.45, while an exact 0.5 gives 0.55.
            stepCount >= rounded || abs(stepCount - rounded.toFloat()) <= 0.00001 -> rounded + 1
            else -> rounded
        } * step

        val formatter = DecimalFormat(format, decFormat)
        when (format) {
            "#" -> Unit
            "#.#", "#.##" -> formatter.minimumFractionDigits = 1
            else -> {
                BidManagerLog.e("Unknown number format $format")
                formatter.minimumFractionDigits = 1
            }
        }

        return formatter.format(roundedStep)
    }

    /**
     * The key is the text before the first colon of each comma-split pair, so values may hold
     * colons; a repeated key keeps its first position with the last value.
     */
    private fun decodeBid(bid: String): MutableMap<String, String> {
        val keyValueMap = LinkedHashMap<String, String>()

        bid.split(',').forEach { keyValue ->
            val pos = keyValue.indexOf(':')
            val oKey = keyValue.substring(0, pos)
            val oVal = keyValue.substring(pos + 1)
            keyValueMap[oKey] = oVal
        }

        return keyValueMap
    }

    private fun encodeBid(keymap: Map<String, String>): String {
        val sb = StringBuilder()

        keymap.forEach { (key, value) ->
            if (sb.isNotEmpty()) sb.append(',')
            sb.append(key).append(':').append(value)
        }

        return sb.toString()
    }

}
