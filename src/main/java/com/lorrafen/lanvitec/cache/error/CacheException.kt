/*
 * Exception for a failed cache download that carries the error code in its message.
 */
package com.lorrafen.lanvitec.cache.error

internal data class CacheException(
    val errorCode: Int
) : Exception("Error during caching, error code: $errorCode")
