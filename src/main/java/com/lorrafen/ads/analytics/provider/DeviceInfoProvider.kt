/*
 * Reads the device type string resource when constructed and adds it to each event builder under
 * DEVICE_TYPE.
 */
package com.lorrafen.ads.analytics.provider

import android.content.Context
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.web.R

/**
 * Info provider for device type.
 */
class DeviceInfoProvider(context: Context) : AnalyticsInfoProvider {

    /**
     * Resolved once, so later resource changes are not seen by events.
     */
    private val deviceType: String = context.getString(R.string.device_type)

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(DEVICE_TYPE, deviceType)
    }

}
