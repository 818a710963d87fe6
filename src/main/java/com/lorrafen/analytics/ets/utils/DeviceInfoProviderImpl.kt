/*
 * Adapts a DeviceInfo built from the context to DeviceInfoProvider, reading each value again on
 * every access instead of caching it. Only the raw version, the locale and the time zone are
 * reshaped here; the other values pass through unchanged.
 */
package com.lorrafen.analytics.ets.utils

import android.content.Context
import com.lorrafen.web.utils.DeviceInfo
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal class DeviceInfoProviderImpl(context: Context) : DeviceInfoProvider {

    private val deviceInfo = DeviceInfo(context)

    override val adjustId: String?
        get() = deviceInfo.adjustId

    override val appVersionName: String
        get() = deviceInfo.appVersionName

    override val appVersionRaw: String
        get() = "${deviceInfo.appVersionName}.${deviceInfo.appVersionCode}"

    override val locale: String
        get() = deviceInfo.locale.toLanguageTag()

    override val platform: String
        get() = deviceInfo.platform

    override val osVersion: String
        get() = deviceInfo.osVersion

    override val timeZone: String
        get() = format(timeZone = TimeZone.getDefault())

    companion object {

        // Builds a fixed-width label from the zone's raw offset, which excludes daylight saving.
        // For example, -12600000 ms gives 3 hours and 210 % 60 = 30 minutes with a minus sign, so
        // UTC-03:30, while zero gives UTC+00:00.
        fun format(timeZone: TimeZone): String {
            val offset = abs(timeZone.rawOffset).toLong()
            val hours = TimeUnit.MILLISECONDS.toHours(offset)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(offset) % 60
            val sign = if (timeZone.rawOffset < 0) "-" else "+"
            val timeZoneFormatted = "${hours.toString().padStart(2, '0')}:${
                minutes.toString().padStart(2, '0')
            }"
            return "UTC$sign$timeZoneFormatted"
        }
    }
}
