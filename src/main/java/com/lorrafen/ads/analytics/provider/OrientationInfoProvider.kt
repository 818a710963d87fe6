/*
 * Writes the device's current screen orientation into an analytics event as a short code under the
 * "orientation" key.
 */
package com.lorrafen.ads.analytics.provider

import android.content.res.Configuration
import android.content.res.Resources
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

private const val ORIENTATION = "orientation"
private const val LANDSCAPE = "land"
private const val PORTRAIT = "port"
private const val UNDEFINED = "undef"

class OrientationInfoProvider(private val resources: Resources) : AnalyticsInfoProvider {

    /**
     * Read from the live configuration on each call, so it follows rotation; any value other than
     * landscape or portrait, such as ORIENTATION_UNDEFINED, maps to "undef".
     */
    private fun getOrientation(): String =
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> PORTRAIT
            else -> UNDEFINED
        }

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = ORIENTATION,
            value = getOrientation()
        )
    }
}
