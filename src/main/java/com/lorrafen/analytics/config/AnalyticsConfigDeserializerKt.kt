/*
 * Private key names for the analytics, enabled, segment and server-side-events entries.
 */
package com.lorrafen.analytics.config

private const val ANALYTICS = "analytics"

private const val ENABLED = "enabled"

private const val SEGMENT = "segment"

private const val SERVER_SIDE_EVENTS = "server_side_events"
