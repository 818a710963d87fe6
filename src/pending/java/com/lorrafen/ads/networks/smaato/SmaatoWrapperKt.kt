package com.lorrafen.ads.networks.smaato

private const val TAG = "[Smaato]"
/**
 * Must match the meta-data name in AndroidManifest exactly, or initialization is skipped.
 */
private const val MANIFEST_META_DATA_NAME_PUBLISHER_ID = "smaato.sdk.publisher_id"
