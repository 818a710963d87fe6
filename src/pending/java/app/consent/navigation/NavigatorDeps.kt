package app.consent.navigation

import ld.EventTracker
import sf.Analytics

/**
 * Dependency container for [ConsentNavigator].
 */
internal class NavigatorDeps(
    val eventTracker: EventTracker,
    val analytics: Analytics
)
