/*
 * Stamps events with app, SDK, network and OS context. Each appendParams call writes eight string
 * entries into the event's bundle, reading device values and the connection type at call time, so
 * the values reflect the moment the event is processed.
 */
package com.lorrafen.analytics.ets.utils

import com.lorrafen.analytics.ets.domain.EtsEvent
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager

internal class SystemEventParamsAppenderImpl(
    private val connectionStateManager: EtsConnectionStateManager,
    private val deviceInfoProvider: DeviceInfoProvider,
) : EventParamsAppender {

    override fun appendParams(event: EtsEvent) {
        event.params.apply {
            putString(KEY_APP_VERSION, deviceInfoProvider.appVersionName)
            putString(KEY_APP_VERSION_RAW, deviceInfoProvider.appVersionRaw)
            // The SDK version is a literal and is not read from the device provider.
            putString(KEY_SDK_VERSION, "1.2.0")
            putString(KEY_CONNECTION_TYPE, connectionStateManager.connectionType)
            putString(KEY_LOCALE, deviceInfoProvider.locale)
            putString(KEY_TIMEZONE, deviceInfoProvider.timeZone)
            putString(KEY_OS_NAME, deviceInfoProvider.platform)
            putString(KEY_OS_VERSION, deviceInfoProvider.osVersion)
        }
    }
}
