/*
 * Holds the analytics key under which DeviceInfoProvider writes the device type.
 */
package com.lorrafen.ads.analytics.provider

internal const val DEVICE_TYPE = "device_type"
