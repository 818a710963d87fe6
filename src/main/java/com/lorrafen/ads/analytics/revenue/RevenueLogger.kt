/*
 * Sends an accumulated ad revenue amount to analytics for reporting.
 */
package com.lorrafen.ads.analytics.revenue

interface RevenueLogger {
    fun logRevenue(revenue: Double)
}
