/*
 * Defines the revenue parameter keys "value" and "currency", visible only within this file.
 */
package com.lorrafen.analytics.ets

private const val VALUE = "value"
private const val CURRENCY = "currency"
