/*
 * Gathers device, app, display and identity details for reporting from the web module. Most values
 * are read once at construction from Build, the Context and the default locale and time zone.
 * Resolution, version and installer details are computed lazily on first read. The advertising,
 * instance and adjust IDs and the ad-tracking flag start as null or false and are filled in
 * asynchronously by Identification streams started in init, so early readers can see those
 * defaults. sessionCount is read live from the session tracker on each access.
 */
package com.lorrafen.web.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics

import androidx.webkit.WebViewCompat

import com.lorrafen.extensions.getInstallerPackageName
import com.lorrafen.extensions.getResolutionApp
import com.lorrafen.extensions.getResolutionReal
import com.lorrafen.extensions.getVersionCode
import com.lorrafen.extensions.getVersionName
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.R
import com.lorrafen.web.log.WebLog

import java.util.Locale
import java.util.TimeZone

class DeviceInfo(
        private val context: Context,
        private val sessionTracker: SessionTracker = Lifecycle.asSessionTracker()
) {

    val deviceType: String = context.getString(R.string.device_type)
    val deviceCodename: String = Build.DEVICE
    val deviceBrand: String = Build.BRAND
    val deviceOEM: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL
    val platform = "android"
    val osVersion: String = Build.VERSION.RELEASE
    /**
     * Captured at construction, so later locale changes are not reflected.
     */
    val locale: Locale = Locale.getDefault()
    val appId: String = context.packageName
    /**
     * Computed once on first access; a null size becomes "unknown".
     */
    val resolutionApp: String by lazy { getResolution(context.getResolutionApp()) }
    val resolutionReal: String by lazy { getResolution(context.getResolutionReal()) }
    val bundleId: String = context.packageName
    val appVersionName: String by lazy { context.getVersionName() }
    val appVersionCode: String by lazy { context.getVersionCode() }
    val installerPackage: String by lazy { context.getInstallerPackageName() }
    val densityCode: String = getDeviceDensityCode(context)
    val density: String = getDeviceDensity(context).toString()
    /**
     * Raw offset excludes daylight saving; e.g. 19800000 ms divided by 3600000 gives 5.5 for
     * UTC+5:30.
     */
    val timeZoneOffset: Float = TimeZone.getDefault().rawOffset / 3600000f

    /**
     * Set only by the Identification callback in init; null until that emits.
     */
    var advertisingId: String? = null
        private set
    var instanceId: String? = null
        private set
    var adjustId: String? = null
        private set
    var isLimitedAdTracking: Boolean = false
        private set

    /**
     * Reads the tracker on every access, so it follows the current session.
     */
    val sessionCount: Int get() = sessionTracker.session.id

    init {
        // The returned disposables are not kept, so these subscriptions are never cancelled along
        // with this object.
        Identification.instance
                .googleAdId
                .doOnSuccess { advertisingId = it }
                .subscribe()

        Identification.instance.adInfo
                .doOnSuccess { isLimitedAdTracking = it.isLimitAdTrackingEnabled }
                .subscribe()

        Identification.instance
                .firebaseInstanceId
                .doOnSuccess { instanceId = it }
                .subscribe()

        Identification.instance
                .adjustId
                .doOnSuccess { adjustId = it }
                .subscribe()
    }

    /**
     * Reads VERSION_NAME from the ads module's BuildConfig by reflection with no compile-time
     * reference. If the class or field is absent or its value is null, it logs and returns the
     * fixed fallback.
     */
    fun getAdsModuleVersion(): String = try {
        Class.forName("com.lorrafen.ads.BuildConfig").getField("VERSION_NAME")[null]!!.toString()
    } catch (e: Exception) {
        WebLog.e("Error on getAdsModuleVersion via reflection " + e.localizedMessage)
        "3.19.0"
    }

    /**
     * Empty string when no current WebView package can be determined.
     */
    fun getWebViewPackage(): String = WebViewCompat.getCurrentWebViewPackage(context)?.packageName ?: ""

    fun getWebViewVersion(): String = WebViewCompat.getCurrentWebViewPackage(context)?.versionName ?: ""

    /**
     * E.g. Point(1080, 2340) gives "1080x2340".
     */
    private fun getResolution(size: Point?): String = size?.let { "${size.x}x${size.y}" } ?: "unknown"

    private fun getDeviceDensity(context: Context): Int = context.resources.displayMetrics.densityDpi

    @Suppress("MagicNumber")
    private fun getDeviceDensityCode(context: Context): String = when (getDeviceDensity(context)) {
        DisplayMetrics.DENSITY_LOW -> "LDPI"
        DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
        DisplayMetrics.DENSITY_TV -> "TV"
        DisplayMetrics.DENSITY_HIGH -> "HDPI"
        DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
        DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
        DisplayMetrics.DENSITY_XXXHIGH -> "XXXHDPI"
        else -> "unknown"
    }
}
