/*
 * Exposes a current time value as a read-only property.
 */
package com.lorrafen.ads.controller.banner.utils

interface TimeProvider {

    val currentTime: Long

}
