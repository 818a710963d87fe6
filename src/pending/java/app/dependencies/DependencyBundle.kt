/*
 * Adapts an SDK component to AdDependencies. Each property is a getter that reads the component's
 * dependencies on every access instead of copying them at construction, while adapterConfig is
 * kept as passed.
 */
package app.dependencies

import app.adapter.AdapterConfig
import app.analytics.AnalyticsTracker
import app.calendar.Calendar2
import app.core.AdDependencies
import app.runtime.Continuation
import app.sdk.AdSdkComponent
import app.settings.AdSettings

/**
 * [AdDependencies] backed by the dependencies of an [AdSdkComponent].
 */
internal class DependencyBundle(
    val adapterConfig: AdapterConfig,
    private val sdkComponent: AdSdkComponent
) : AdDependencies {

    override val analytics: AnalyticsTracker
        get() = sdkComponent.dependencies.analytics

    override val adConfig: AdSettings
        get() = sdkComponent.dependencies.adConfig

    override val consent: Calendar2
        get() = sdkComponent.dependencies.consent

    override val logger: Continuation
        get() = sdkComponent.dependencies.logger
}
