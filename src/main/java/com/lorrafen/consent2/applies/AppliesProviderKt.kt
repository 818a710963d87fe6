/*
 * Holds constants shared by the region provider and its settings.
 */
package com.lorrafen.consent2.applies

/**
 * Default stored version until a server response has been saved.
 */
const val GDPR_VENDOR_LIST_VERSION_UNKNOWN = -1

internal const val TAG = "[AppliesProvider]"
