/*
 * Delegates creation of a ByteStringStore DataStore to UnityAdsModule.glInfoDataStore. It passes
 * the Context, the dispatcher named "io_dispatcher" and the DataMigration registered under
 * "glinfo".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class GlInfoDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStore>> {

    /**
     * The migration is found only by its "glinfo" name, so it must be registered before this
     * DataStore is first resolved.
     */
    override fun invoke(): DataStore<ByteStringStore> = moduleInstance.glInfoDataStore(
        context = registry.resolveService<Context>(),
        dispatcher = registry.resolveService<CoroutineDispatcher>("io_dispatcher"),
        migration = registry.resolveService<DataMigration<ByteStringStore>>("glinfo")
    )
}
