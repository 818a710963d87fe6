package com.moloco.sdk.internal.services

/**
 * Class for representing app information.
 *
 * @property applicationName The label of the application.
 * @property packageName The package name of the app.
 * @property version The version name of the app.
 */
internal class AppInfo(
    val applicationName: String,
    val packageName: String,
    val version: String,
)
