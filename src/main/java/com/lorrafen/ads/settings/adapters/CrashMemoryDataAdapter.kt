package com.lorrafen.ads.settings.adapters

/**
 * Key strings for stored fields; renaming one changes the stored format.
 */
private const val KEY_RAM_TOTAL = "ram_total"
private const val KEY_RAM_AVAILABLE = "ram_available"
private const val KEY_RAM_IS_LOW = "ram_is_low"
private const val KEY_RAM_THRESHOLD = "ram_threshold"
private const val KEY_DISK_TOTAL = "disk_total"
private const val KEY_DISK_AVAILABLE = "disk_available"
