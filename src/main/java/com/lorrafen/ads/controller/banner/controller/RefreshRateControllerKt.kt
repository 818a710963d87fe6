package com.lorrafen.ads.controller.banner.controller

/**
 * Prefix for log lines from the refresh rate controller.
 */
private const val TAG = "[RefreshRate]"
