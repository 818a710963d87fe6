/*
 * Declares private JSON key strings for id, type, network and creative id.
 */
package com.lorrafen.ads.settings.adapters

private const val KEY_ID = "id"
private const val KEY_AD_TYPE = "type"
private const val KEY_NETWORK_NAME = "network"
private const val KEY_CREATIVE_ID = "creative_id"
