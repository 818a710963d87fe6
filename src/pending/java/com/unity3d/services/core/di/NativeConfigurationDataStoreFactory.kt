/*
 * Creates a ByteStringStore DataStore by passing the Context and the "io_dispatcher" dispatcher to
 * UnityAdsModule.nativeConfigurationDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class NativeConfigurationDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStore>> {

    /**
     * Unlike GlInfoDataStoreFactory, this factory resolves no DataMigration for its store.
     */
    override fun invoke(): DataStore<ByteStringStore> = moduleInstance.nativeConfigurationDataStore(
        context = registry.resolveService<Context>(),
        ioDispatcher = registry.resolveService<CoroutineDispatcher>("io_dispatcher")
    )

}
