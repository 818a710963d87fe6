/*
 * Reads a CSV asset of slot and price rows into a map from slot id to price. Rows whose price does
 * not parse as a float, or whose slot is empty, are left out. Columns are matched by position
 * using the AmazonCSVHeaders order, not by the file's own header row.
 */
package com.lorrafen.ads.networks.amazon.csv

import android.content.Context
import com.lorrafen.analytics.log.AnalyticsLog
import org.apache.commons.csv.CSVFormat
import java.io.InputStreamReader

/**
 * Asset path used when no file name is passed; it is opened from the app's assets, so a file that
 * is not bundled there makes open throw.
 */
private const val DEFAULT_CONFIG_FILE = "sdk/amazon_price_slots.csv"

/** Amazon price slots csv-file parser. */
class AmazonCSVParser {

    /** Parse csv file and extract slot -> price pairs */
    fun parseCSV(context: Context, configFilename: String = DEFAULT_CONFIG_FILE): Map<String, Float> {
        // The header row is skipped and columns are bound in enum order, so price must be the
        // first column and slot the second. Both streams are closed by use even when parsing
        // throws.
        return context.assets.open(configFilename).use { inputStream ->
            val csvParser = CSVFormat.EXCEL
                .withDelimiter(',')
                .withFirstRecordAsHeader()
                .withHeader(AmazonCSVHeaders::class.java)
                .parse(InputStreamReader(inputStream))

            csvParser.use { parser ->
                parser.mapNotNull { record ->
                    val slotUuid = record[AmazonCSVHeaders.SLOT]
                    val priceString = record[AmazonCSVHeaders.PRICE]
                    // A blank or non-numeric price gives null here, so the row is logged and then
                    // dropped.
                    val price = priceString.toFloatOrNull()

                    if (price == null) {
                        AnalyticsLog.w("Invalid csv record: $record")
                    }

                    price?.let {
                        // Empty slots are dropped without logging. With duplicate slots, toMap
                        // keeps the last row, so rows (1.5, a) and (2, a) give a -> 2.0.
                        if (slotUuid.isNullOrEmpty()) null else Pair(slotUuid, price)
                    }
                }.toMap()
            }
        }
    }
}
