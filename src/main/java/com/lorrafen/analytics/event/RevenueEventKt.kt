/*
 * Default currency code for RevenueEvent.Builder and setRevenue.
 */
package com.lorrafen.analytics.event

const val USD = "USD"
