/*
 * Produces a GetWebViewCacheAssetLoader by resolving the Android Context from the ServicesRegistry
 * and handing it to provideGetWebViewCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader

internal class GetWebViewCacheAssetLoaderFactory(
    private val registry: ServicesRegistry
) : Function0<GetWebViewCacheAssetLoader> {

    override fun invoke(): GetWebViewCacheAssetLoader = provideGetWebViewCacheAssetLoader(
        context = registry.resolveService<Context>()
    )

}
