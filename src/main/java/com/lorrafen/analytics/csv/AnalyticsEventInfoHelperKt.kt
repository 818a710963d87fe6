/*
 * Default asset path of the bundled events CSV, and the log tag for event-info configuration.
 */
package com.lorrafen.analytics.csv

internal const val DEFAULT_EVENTS_FILE = "sdk/analytics_events.csv"

internal const val TAG = "[EventInfoConfig]"
