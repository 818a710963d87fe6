/*
 * Event with a name and Bundle; its creation timestamp stays outside equals, hashCode and copy.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

internal data class EventImpl(
    override val name: String,
    override val data: Bundle
) : Event {

    override val timestamp: Long = System.currentTimeMillis()
}
