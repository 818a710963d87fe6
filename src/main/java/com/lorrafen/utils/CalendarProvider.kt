/*
 * Puts reading the current time and converting timestamps to Calendar behind a replaceable
 * interface.
 */
package com.lorrafen.utils

import java.util.Calendar

interface CalendarProvider {

    fun nowTimestamp(): Long

    fun now(): Calendar

    fun fromTimestamp(timestamp: Long): Calendar
}
