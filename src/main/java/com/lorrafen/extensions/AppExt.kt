@file:JvmName("AppExtKt")

package com.lorrafen.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * A value of the application's meta-data in the manifest, or null when it has none.
 */
fun Context.getMetaData(key: String): String? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()

val Context.versionName: String
    get() = getVersionName()

@Suppress("DEPRECATION")
fun Context.getVersionCode(): String = packageManager.getPackageInfo(packageName, 0).let {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else it.versionCode.toLong()
}.toString()

@Suppress("DEPRECATION")
fun Context.getInstallerPackageName(): String = packageManager.getInstallerPackageName(packageName).orEmpty()

/**
 * True on a screen at least 600dp wide in its smallest side, where the tablet resources apply.
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * True when an app with this package is installed on the device.
 */
fun Context.isApplicationInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}
