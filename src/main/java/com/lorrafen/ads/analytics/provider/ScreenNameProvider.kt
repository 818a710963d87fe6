/*
 * Attaches the current screen name, as reported by the screen name controller at call time, to an
 * analytics event under the "screen" key.
 */
package com.lorrafen.ads.analytics.provider

import com.lorrafen.ads.analytics.screen.ScreenNameControllerExt
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

private const val SCREEN = "screen"

class ScreenNameProvider(
    private val screenNameController: ScreenNameControllerExt
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = SCREEN,
            value = screenNameController.currentScreen
        )
    }
}
