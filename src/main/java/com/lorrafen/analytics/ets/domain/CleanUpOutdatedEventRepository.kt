/*
 * Declares a cleanup call that takes a timestamp and returns an Int.
 */
package com.lorrafen.analytics.ets.domain

interface CleanUpOutdatedEventRepository {
    fun deleteOutdatedEvents(timestamp: Long): Int
}
