/*
 * Holds the analytics key under which AdsModuleVersionProvider writes the module version.
 */
package com.lorrafen.ads.analytics.provider

internal const val ADS_MODULE = "ads_module"
