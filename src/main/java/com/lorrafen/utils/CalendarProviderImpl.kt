/*
 * Backs CalendarProvider with the system clock and a Calendar in the default zone and locale.
 */
package com.lorrafen.utils

import java.util.Calendar

class CalendarProviderImpl : CalendarProvider {

    override fun nowTimestamp() = System.currentTimeMillis()

    override fun now(): Calendar = Calendar.getInstance()

    override fun fromTimestamp(timestamp: Long): Calendar {
        // Each call builds a new Calendar, so a caller can change the result without affecting
        // other callers.
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
    }
}
