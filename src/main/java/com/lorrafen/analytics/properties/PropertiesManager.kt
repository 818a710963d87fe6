/*
 * Sets device, installer and ads-module properties on AnalyticsApi once at construction, and keeps
 * the segment property matched to the current config. Assigning config logs the new value and sets
 * or removes the segment property. The default empty config is assigned to the field directly, so
 * nothing is removed at construction.
 */
package com.lorrafen.analytics.properties

import android.content.Context
import android.os.Build
import com.lorrafen.analytics.AnalyticsApi
import com.lorrafen.analytics.impl.R
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.extensions.getInstallerPackageName

private const val DEVICE_CODENAME = "device_codename"
private const val DEVICE_BRAND = "device_brand"
private const val DEVICE_MANUFACTURER = "device_manufacturer"
private const val DEVICE_MODEL = "device_model"
private const val DEVICE_TYPE = "device_type"
private const val ADS_MODULE_VERSION = "ads_module"

private const val INSTALLER = "installer"

private const val SEGMENT = "segment"

/**
 * Manages custom properties for [AnalyticsApi].
 * Can be configured remotely.
 */
internal class PropertiesManager(
    context: Context,
    private val analyticsApi: AnalyticsApi
) {

    /**
     * Read from a string resource, so the value can differ by resource qualifiers.
     */
    private val deviceType = context.getString(R.string.device_type)

    /**
     * Ads module version retrieved via reflection.
     */
    private val adsModuleVersion: String = try {
        // Any exception falls back to the fixed version string: a missing class, a missing field,
        // or a null value hitting the !! operator.
        val buildConfigClazz = Class.forName("com.lorrafen.ads.BuildConfig")
        val field = buildConfigClazz.getField("VERSION_NAME")
        val result = field.get(null)
        result!!.toString()
    } catch (e: Exception) {
        AnalyticsLog.e("Error on getAdsModuleVersion via reflection ${e.localizedMessage}")
        "3.19.0" //Ads module version for tracking in case of failure
    }

    /**
     * Property source config.
     */
    var config: PropertiesConfig = PropertiesConfig.empty()
        set(value) {
            // Runs on every assignment, even when the new config equals the old one.
            field = value
            AnalyticsLog.v("Server properties received $value")
            updateProperty(SEGMENT, value.segment)
        }

    init {
        //device specs
        analyticsApi.setProperty(DEVICE_CODENAME, Build.DEVICE)
        analyticsApi.setProperty(DEVICE_BRAND, Build.BRAND)
        analyticsApi.setProperty(DEVICE_MANUFACTURER, Build.MANUFACTURER)
        analyticsApi.setProperty(DEVICE_MODEL, Build.MODEL)
        analyticsApi.setProperty(DEVICE_TYPE, deviceType)
        analyticsApi.setProperty(ADS_MODULE_VERSION, adsModuleVersion)

        //Installer info
        analyticsApi.setProperty(INSTALLER, context.getInstallerPackageName())
    }

    /**
     * A null value removes the property, so a config with a null segment clears any segment set
     * earlier.
     */
    private fun updateProperty(key: String, value: Any?) {
        if (value != null) {
            analyticsApi.setProperty(key, value)
        } else {
            analyticsApi.removeProperty(key)
        }
    }
}
