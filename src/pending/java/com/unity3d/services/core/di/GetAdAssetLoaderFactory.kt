/*
 * Builds a GetAdAssetLoader on each invoke by resolving the Android Context from the registry and
 * passing it to provideGetAdCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader

internal class GetAdAssetLoaderFactory(
    private val registry: ServicesRegistry,
) : Function0<GetAdAssetLoader> {

    override fun invoke(): GetAdAssetLoader = provideGetAdCacheAssetLoader(
        context = registry.resolveService<Context>()
    )
}
