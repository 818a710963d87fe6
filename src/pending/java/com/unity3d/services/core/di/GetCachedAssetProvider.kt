/*
 * Builds a new GetCachedAsset each time it is invoked, taking its CacheRepository and Context from
 * the shared ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

/**
 * provider class for [GetCachedAsset]
 */
internal class GetCachedAssetProvider(
    val registry: ServicesRegistry
) : () -> GetCachedAsset {

    override fun invoke(): GetCachedAsset {
        // Lookups run inside invoke, so the registry needs these bindings only when the use case
        // is requested, not when the provider is built.
        return GetCachedAsset(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
