package com.moloco.sdk.internal.services

/**
 * Represents information retrieved from the Android Advertising Identifier (AAID).
 *
 * The AAID may be unavailable due to certain conditions or permissions, which are
 * represented by the [AdData.Unavailable] object. When available, the identifier
 * is contained within [AdData.Available].
 */
sealed class AdData {
    /**
     * Represents information retrieved from the Android Advertising Identifier (AAID).
     *
     * @param id The Android Advertising Identifier (AAID) as a string.
     */
    data class Available(val id: String) : AdData()

    /**
     * Represents that the Android Advertising Identifier (AAID) is not available.
     */
    object Unavailable : AdData()
}
