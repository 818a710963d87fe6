package com.lorrafen.ads.controller.banner.controller

/**
 * Prefix for log lines from the swap timer.
 */
private const val TAG = "[Swap]"
