package com.lorrafen.battery.utils

/**
 * A timer that can be started and stopped.
 */
internal interface Timer {
    fun start()
    fun stop()
}
