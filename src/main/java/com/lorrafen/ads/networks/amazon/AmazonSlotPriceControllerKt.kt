/*
 * Holds file-private default slot prices, one for banner and one for video.
 */
@file:JvmName("AmazonSlotPriceControllerKt")

package com.lorrafen.ads.networks.amazon

private const val BANNER_DEFAULT_SLOT_PRICE = 0.1f
private const val VIDEO_DEFAULT_SLOT_PRICE = 1.0f
