/*
 * Private constants: a 15-second banner-needed interval and its log tag, plus the serial numbers
 * of the first and second ad cycles.
 */
package com.lorrafen.ads.controller.banner.controller

private const val BANNER_NEEDED_INTERVAL_MILLIS = 15_000L

private const val BANNER_NEEDED_TAG = "[BannerNeeded]"

private const val FIRST_AD_CYCLE_SERIAL_NUMBER = 1

private const val SECOND_AD_CYCLE_SERIAL_NUMBER = 2
