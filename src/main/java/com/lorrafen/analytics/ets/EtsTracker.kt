/*
 * Publicly exposed ETS tracker. Constructing it builds an EtsComponent for the given app id once
 * and keeps only that component's register-event controller, and every trackEvent call hands the
 * event to it as is.
 */
package com.lorrafen.analytics.ets

import android.content.Context
import com.lorrafen.PublicApi
import com.lorrafen.analytics.ets.controller.RegisterEventController
import com.lorrafen.analytics.ets.dependency.ets.EtsComponent
import com.lorrafen.analytics.ets.domain.EtsEvent

@PublicApi
class EtsTracker(
    context: Context,
    appId: String
) : EtsTrackerApi {

    private val registerEventController: RegisterEventController =
        EtsComponent.create(
            context = context,
            appId = appId
        ).registerEventController

    override fun trackEvent(event: EtsEvent) {
        registerEventController.registerEvent(event)
    }
}
