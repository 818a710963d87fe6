/*
 * Revenue event value; timestamp is set at construction and kept out of equals, hashCode and copy.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

internal data class RevenueEventImpl(
    override val name: String,
    override val data: Bundle,
    override val revenue: Double,
    override val currency: String
) : RevenueEvent {

    override val timestamp: Long = System.currentTimeMillis()
}
