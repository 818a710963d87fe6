/*
 * Holds a single on/off flag for server events in an immutable value.
 */
package app.serverevents

data class ServerEventsConfig(val isEnabled:Boolean)
