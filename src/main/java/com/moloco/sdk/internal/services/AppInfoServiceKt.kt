package com.moloco.sdk.internal.services

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Extension function for [Context] to get the package information.
 *
 * @return The [PackageInfo] of the package.
 */
internal fun Context.getPackageInfo(): PackageInfo =
    if (Build.VERSION.SDK_INT >= 33) {
        // From API 33 the flags are passed as PackageInfoFlags; 0 requests basic info only.
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        // The int-flags overload is deprecated from API 33 but is the only one below it.
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0)
    }
