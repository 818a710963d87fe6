/*
 * Holds the event key under which the ads module version is set.
 */
package com.lorrafen.analytics.provider

internal const val ADS_MODULE = "ads_module"
