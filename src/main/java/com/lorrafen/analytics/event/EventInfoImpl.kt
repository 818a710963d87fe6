/*
 * Value implementation of EventInfo; only services is required, flags default to false and the
 * token to null.
 */
package com.lorrafen.analytics.event

internal data class EventInfoImpl(
    override val services: Set<String>,
    override val adjustToken: String? = null,
    override val gdprEvent: Boolean = false,
    override val immediate: Boolean = false
) : EventInfo
