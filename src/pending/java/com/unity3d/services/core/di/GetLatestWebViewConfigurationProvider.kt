/*
 * Supplies a fresh GetLatestWebViewConfiguration on each invocation, backed by the
 * WebviewConfigurationDataSource found in the ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

/**
 * provider class for [GetLatestWebViewConfiguration]
 */
internal class GetLatestWebViewConfigurationProvider(
    val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {

    override fun invoke(): GetLatestWebViewConfiguration {
        // Resolution is deferred until this call, so the data source must be resolvable by then.
        return GetLatestWebViewConfiguration(
            registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class))
        )
    }
}
