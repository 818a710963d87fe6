/*
 * Log prefix used in the tracker's log messages.
 */
package com.lorrafen.battery.consumption

internal const val TAG = "[Consumption]"
