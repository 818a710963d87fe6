package com.lorrafen.ads.safety.adtracker.brokenrender

/**
 * Saving debug screenshots is turned off by this flag.
 */
private const val ENABLE_DEBUG_SCREENSHOT_SAVE = false
const val FILE_NAME_ORIGINAL_SCREENSHOT = "broken_render_screenshot_original.png"
const val FILE_NAME_SCALED_SCREENSHOT = "broken_render_screenshot_scaled.png"
