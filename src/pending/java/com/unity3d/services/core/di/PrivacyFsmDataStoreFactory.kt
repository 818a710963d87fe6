/*
 * Builds a ByteStringStore DataStore by passing the registry's Context and "io_dispatcher"
 * dispatcher to UnityAdsModule.privacyFsmDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacyFsmDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStore>> {

    /**
     * The dispatcher is resolved by the "io_dispatcher" name rather than by type alone, matching
     * the other DataStore factories.
     */
    override fun invoke(): DataStore<ByteStringStore> = moduleInstance.privacyFsmDataStore(
        context = registry.resolveService<Context>(),
        ioDispatcher = registry.resolveService<CoroutineDispatcher>("io_dispatcher")
    )

}
