/*
 * Contract for pausable timers: start, stop, and whether the timer has finished.
 */
package com.lorrafen.ads.controller.banner.utils

interface Timer {

    val isCompleted: Boolean

    fun start()

    fun stop()

}
