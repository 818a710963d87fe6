package com.lorrafen.web.utils

import okhttp3.MultipartBody

/**
 * Writes the device and app attributes as form parts of a request. Ids not known yet are left out.
 */
class DeviceInfoSerializer(private val deviceInfo: DeviceInfo) {

    fun serialize(builder: MultipartBody.Builder) {
        with(deviceInfo) {
            mapOf(
                "device_type" to deviceType,
                "device_codename" to deviceCodename,
                "device_brand" to deviceBrand,
                "device_oem" to deviceOEM,
                "device_model" to deviceModel,
                "platform" to platform,
                "os_version" to osVersion,
                "locale" to locale.toString(),
                "app_id" to appId,
                "bundle_id" to bundleId,
                "app_version_name" to appVersionName,
                "app_version_code" to appVersionCode,
                "installer_package" to installerPackage,
                "resolution_app" to resolutionApp,
                "resolution_real" to resolutionReal,
                "density_code" to densityCode,
                "density" to density,
                "timezone_offset" to timeZoneOffset.toString(),
                "advertising_id" to advertisingId,
                "instance_id" to instanceId,
                "adjust_id" to adjustId,
                "limited_ad_tracking" to if (isLimitedAdTracking) "1" else "0",
                "session_count" to sessionCount.toString()
            ).forEach { (key, value) -> value?.let { builder.addFormDataPart(key, it) } }
        }
    }
}
