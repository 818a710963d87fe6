/*
 * Shared log tag and manifest metadata key for the Smaato package.
 */
package com.lorrafen.ads.networks.smaato

internal const val TAG = "[Smaato]"
internal const val MANIFEST_META_DATA_NAME_PUBLISHER_ID = "smaato.sdk.publisher_id"
