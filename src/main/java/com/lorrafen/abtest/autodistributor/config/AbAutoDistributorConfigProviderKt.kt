/*
 * Shared log tag and asset path of the distributor config JSON.
 */
package com.lorrafen.abtest.autodistributor.config

internal const val TAG = "[AbAutoConfigProvider]"
internal const val FILE_NAME_CONFIG = "sdk/ab_test.json"
