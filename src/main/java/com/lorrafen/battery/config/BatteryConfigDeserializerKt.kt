/*
 * Private key constant naming the battery section, visible only within this file.
 */
package com.lorrafen.battery.config

private const val KEY_BATTERY = "battery"
