package com.moloco.sdk.internal.services

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.moloco.sdk.R
import java.util.Locale

/**
 * Implementation for get the device info for Android device and app.
 *
 * @property context An application context.
 */
internal class AndroidDeviceInfoService(private val context: Context) : DeviceInfoService {
    /**
     * Read from resources once and then cached for the life of this instance.
     */
    private val isTablet by lazy { context.resources.getBoolean(R.bool.isTablet) }

    /**
     * Retrieves information about the current device.
     *
     * @return A [DeviceInfo] object containing details about the device, such as manufacturer, model, hardware, operating system version, etc.
     */
    override suspend fun invoke(): DeviceInfo {
        // Missing build strings become empty strings, so DeviceInfo never gets null for these
        // fields.
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        val hardware = Build.HARDWARE ?: ""
        val isTablet = this.isTablet
        val osv = Build.VERSION.RELEASE
        val osapi = Build.VERSION.SDK_INT
        // Language code only, e.g. "en" for en_US; the country part is dropped.
        val locale = Locale.getDefault().language
        // With no telephony service, the carrier is an empty string.
        val networkOperatorName = ContextCompat.getSystemService(context, TelephonyManager::class.java)?.networkOperatorName ?: ""
        // System resources give the device display density regardless of the app context's
        // configuration, e.g. 2.0 on a 320 dpi screen.
        val screenScale = Resources.getSystem().displayMetrics.density

        return DeviceInfo(
            manufacturer = manufacturer,
            model = model,
            hwv = hardware,
            isTablet = isTablet,
            os = "android",
            osv = osv,
            osApi = osapi,
            locale = locale,
            carrier = networkOperatorName,
            screenScale = screenScale
        )
    }
}
