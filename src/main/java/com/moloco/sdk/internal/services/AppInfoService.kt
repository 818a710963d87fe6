package com.moloco.sdk.internal.services

/**
 * Interface for a service that retrieves information about the application.
 *
 * This interface defines the contract for retrieving application information
 * asynchronously. The [invoke] function, when called, will return an instance
 * of [AppInfo] containing details such as the application name, package name,
 * and version name.
 */
internal interface AppInfoService {
    /**
     * Retrieves information about the application.
     *
     * @return An [AppInfo] object containing details about the application.
     */
    suspend operator fun invoke(): AppInfo
}
