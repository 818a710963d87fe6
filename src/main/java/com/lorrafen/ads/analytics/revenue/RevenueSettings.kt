/*
 * Persisted storage for the running revenue total and the last report time.
 */
package com.lorrafen.ads.analytics.revenue

import com.f2prateek.rx.preferences2.Preference

interface RevenueSettings {
    val revenue: Preference<Double>
    val revenueSentTime: Preference<Long>
}
