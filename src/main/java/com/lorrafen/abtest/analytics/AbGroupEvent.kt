package com.lorrafen.abtest.analytics

/**
 * AB analytics event
 */
enum class AbGroupEvent {
    /**
     * This name is sent as the event name, so renaming it changes the event.
     */
    ab_group
}
