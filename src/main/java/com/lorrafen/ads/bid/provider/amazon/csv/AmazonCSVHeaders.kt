/*
 * Names the three CSV columns, in the order the parser reads them.
 */
package com.lorrafen.ads.bid.provider.amazon.csv

internal enum class AmazonCSVHeaders {

    PRICE,

    BANNER,

    BANNER_TABLET
}
