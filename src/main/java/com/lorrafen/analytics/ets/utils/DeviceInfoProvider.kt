/*
 * Device and app facts attached to events. Of these, only the Adjust id is nullable.
 */
package com.lorrafen.analytics.ets.utils

internal interface DeviceInfoProvider {

    val adjustId: String?

    val appVersionName: String

    val appVersionRaw: String

    val locale: String

    val platform: String

    val osVersion: String

    val timeZone: String
}
