package com.lorrafen.ads.controller.banner.controller

/**
 * Prefix for log lines from the delayed load timer.
 */
private const val TAG = "[Delayed]"
