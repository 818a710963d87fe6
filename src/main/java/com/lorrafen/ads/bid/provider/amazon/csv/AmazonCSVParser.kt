/*
 * Loads per-slot banner prices from a CSV asset into a map from slot id to price, reading columns
 * by the names in AmazonCSVHeaders.
 */
package com.lorrafen.ads.bid.provider.amazon.csv

import android.content.Context
import com.lorrafen.analytics.log.AnalyticsLog
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.LinkedHashMap

private const val DEFAULT_CONFIG_FILE = "sdk/amazon_banner_slots.csv"

internal class AmazonCSVParser {

    @Throws(IOException::class)
    fun parseCSV(
        context: Context,
        configFilename: String = DEFAULT_CONFIG_FILE
    ): Map<String, Float> {
        val assetManager = context.assets
        // A missing asset makes open throw IOException, which reaches the caller, and use closes
        // the stream on every exit.
        val inputStream: InputStream = assetManager.open(configFilename)
        inputStream.use {
            val inputStreamReader = InputStreamReader(inputStream)

            // withFirstRecordAsHeader skips the file's first line, then withHeader maps columns by
            // position to PRICE, BANNER and BANNER_TABLET, so the file's column order must match
            // the enum.
            val parser: CSVParser = CSVFormat.EXCEL
                .withDelimiter(',')
                .withFirstRecordAsHeader()
                .withHeader(AmazonCSVHeaders::class.java)
                .parse(inputStreamReader)

            val priceMap = LinkedHashMap<String, Float>()
            parser.use {
                parser.forEach { record ->
                    val banner: String? = record.get(AmazonCSVHeaders.BANNER)
                    val bannerTablet: String? = record.get(AmazonCSVHeaders.BANNER_TABLET)
                    val price: String = record.get(AmazonCSVHeaders.PRICE)
                    val priceFloat = price.toFloatOrNull()

                    // For example, the row 0.5,abc,def stores abc and def at 0.5, while a row
                    // whose price does not parse is logged and skipped; a later row with the same
                    // id overwrites the earlier price.
                    if (priceFloat != null) {
                        if (!banner.isNullOrEmpty()) {
                            priceMap[banner] = priceFloat
                        }
                        if (!bannerTablet.isNullOrEmpty()) {
                            priceMap[bannerTablet] = priceFloat
                        }
                    } else {
                        AnalyticsLog.w("Invalid csv record: $record")
                    }
                }
            }

            return priceMap
        }
    }
}
