package com.lorrafen.ads.bid.provider.bidmachine

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.utils.BidUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

internal object BidMachinePriceConverter {

    /**
     * US symbols keep '.' as the decimal separator whatever the device locale, so every formatted
     * floor uses the same separator.
     */
    val decFormat = DecimalFormatSymbols(Locale.US)

    /**
     * Converts the bm_pf value of a BidMachine bid into a price range bucket
     * so that the bid carries a rounded-up price floor instead of the exact price.
     */
    fun pfToRange(bid: String, adType: AdType): String {
        if (!bid.contains("bm_pf")) {
            return bid
        }
        val decodedBid = BidUtils.decodeBid(bid).toMutableMap()
        // A missing key counts as 0 and returns the bid as is. A value that is not a number makes
        // toFloat throw.
        val pf = decodedBid["bm_pf"]?.toFloat() ?: 0f
        if (pf == 0f) {
            return bid
        }
        //banners use finer steps than the other ad types
        if (adType == AdType.BANNER) {
            if (pf < 1.5) {
                //steps of 0.05
                decodedBid["bm_pf"] = calculatePriceFloor(pf, 0.05f, "#.##")
            } else if (pf < 10) {
                //steps of 0.1
                decodedBid["bm_pf"] = calculatePriceFloor(pf, 0.1f, "#.#")
            } else {
                decodedBid["bm_pf"] = "10+"
            }
        } else {
            if (pf < 30) {
                //integral steps of 1
                decodedBid["bm_pf"] = calculatePriceFloor(pf, 1f, "#")
            } else if (pf < 40) {
                //integral steps of 2
                decodedBid["bm_pf"] = calculatePriceFloor(pf, 2f, "#")
            } else if (pf < 100) {
                //integral steps of 10
                decodedBid["bm_pf"] = calculatePriceFloor(pf, 10f, "#")
            } else {
                //100+
                decodedBid["bm_pf"] = "100+"
            }
        }
        // Re-encoding always joins pairs with ',', even if the input used ' AND '.
        return BidUtils.encodeBid(decodedBid)
    }

    /**
     * Rounds up to the next step strictly above the value. With step 1, 5.3 gives 6 and an exact 5
     * also gives 6. With step 0.1, 2.34 gives 2.4.
     */
    private fun calculatePriceFloor(value: Float, step: Float, format: String): String {
        val valueByStep = value / step
        val count = valueByStep.roundToInt().toFloat()
        val descrete =
            if (valueByStep < count) {
                // Allows for float error. A quotient less than 0.00001 below an integer counts as
                // that integer and still moves up one step.
                if (abs(valueByStep - count) > 0.00001) {
                    count
                } else {
                    count + 1
                }
            } else {
                count + 1
            }
        val result = descrete * step
        val decimalFormat = DecimalFormat(format, decFormat)
        when (format) {
            "#" -> {
                }

            "#.#", "#.##" -> {
                //always show at least one fractional digit
                decimalFormat.minimumFractionDigits = 1
            }

            else -> {
                BidManagerLog.e("Unknown number format $format")
                //if we don't know the format at least add .0
                decimalFormat.minimumFractionDigits = 1
            }
        }
        return decimalFormat.format(result)
    }
}
