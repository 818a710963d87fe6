package com.moloco.sdk.internal.services

import android.content.Context

/**
 * Implementation of the [AppInfoService] interface.
 *
 * This class provides a way to retrieve information about the application,
 * such as its package name and version name.
 */
internal class AppInfoServiceImpl(
    private val context: Context
) : AppInfoService {

    /**
     * Set only after a successful lookup, so failures are not cached and later calls retry.
     */
    private var appInfo: AppInfo? = null

    /**
     * Retrieves information about the application.
     *
     * @return An [AppInfo] object containing details about the application.
     */
    override suspend operator fun invoke(): AppInfo {
        // Any exception during the lookup gives an AppInfo of empty strings instead of throwing.
        return appInfo ?: runCatching {
            val applicationName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
            val packageInfo = context.getPackageInfo()
            AppInfo(
                applicationName = applicationName,
                packageName = packageInfo.packageName,
                version = packageInfo.versionName.orEmpty()
            ).also {
                appInfo = it
            }
        }.getOrNull() ?: AppInfo(
            applicationName = "",
            packageName = "",
            version = ""
        )
    }
}
