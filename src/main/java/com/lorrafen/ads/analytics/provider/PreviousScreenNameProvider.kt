/*
 * Attaches the previously shown screen name to an analytics event, under the same "screen" key
 * that ScreenNameProvider uses for the current screen.
 */
package com.lorrafen.ads.analytics.provider

import com.lorrafen.ads.analytics.screen.ScreenNameControllerExt
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class PreviousScreenNameProvider(
    private val screenNameController: ScreenNameControllerExt
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = "screen",
            value = screenNameController.previousScreen
        )
    }
}
