package com.lorrafen.ads.settings.adapters

/**
 * Key strings for stored fields; changing one changes the stored format.
 */
private const val KEY_TYPE = "type"
private const val KEY_PROVIDER = "provider"
private const val KEY_NETWORK = "network"
private const val KEY_CREATIVE_ID = "creative_id"
private const val KEY_IMPRESSION_ID = "impression_id"
