/*
 * Fills the analytics Bundle with locale, app and OS version, device details and a timezone label
 * built from the default zone's raw offset.
 */
package app.analytics.params

import android.os.Bundle
import analyticsparams.BundleFiller
import j50.J
import appinfo.AppInfo
import java.util.TimeZone
import kotlin.math.abs

internal class AppInfoProperty(private val appInfo: AppInfo) : BundleFiller {

    override fun fillBundle(bundle: Bundle) {
        bundle.putString("locale", appInfo.locale.toString())
        bundle.putString("app_version", appInfo.appVersion)
        bundle.putString("os_name", appInfo.osName)
        bundle.putString("os_version", appInfo.osVersion)
        val timeZone = TimeZone.getDefault()
        // rawOffset is the zone's standard offset and leaves out daylight saving, so the label
        // does not change between summer and winter.
        val offsetMs = timeZone.rawOffset
        // Integer division and remainder keep the sign of the offset, so both parts are taken with
        // abs. For example, -12600000 ms gives hours abs(-3) = 3 and minutes abs(-1800000 / 60000)
        // = 30, and the sign comes from the check on offsetMs.
        val hours = abs(offsetMs / 3600000L)
        val minutes = abs(offsetMs % 3600000 / 60000L)
        // Raw offset formatted as UTC±HH:MM
        bundle.putString(
            "timezone",
            "UTC${if (offsetMs < 0) "-" else "+"}${J(2, hours.toString())}:${
                J(2, minutes.toString())
            }"
        )
        bundle.putString("device_type", appInfo.deviceType)
        bundle.putString("device_model", appInfo.deviceModel)
        bundle.putString("device_codename", appInfo.deviceCodename)
        bundle.putString("device_brand", appInfo.deviceBrand)
    }

}
