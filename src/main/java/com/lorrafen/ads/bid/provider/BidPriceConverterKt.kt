/*
 * Declares a file-private comma constant; JVM class named BidPriceConverterKt.
 */
@file:JvmName("BidPriceConverterKt")

package com.lorrafen.ads.bid.provider

private const val DELIMITER = ','
