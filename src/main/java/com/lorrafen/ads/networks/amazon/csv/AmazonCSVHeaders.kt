/*
 * Names the two CSV columns, in the order price then slot, that AmazonCSVParser reads.
 */
package com.lorrafen.ads.networks.amazon.csv

enum class AmazonCSVHeaders {
    PRICE,
    SLOT
}
