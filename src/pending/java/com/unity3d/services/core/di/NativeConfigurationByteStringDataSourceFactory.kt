/*
 * Wraps the DataStore registered under "native_configuration.pb" into a ByteStringDataSource
 * through UnityAdsModule.nativeConfigurationDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class NativeConfigurationByteStringDataSourceFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<ByteStringDataSource> {

    /**
     * This call uses the overload that takes a DataStore. It is distinct from the overload taking
     * a Context and a dispatcher, which NativeConfigurationDataStoreFactory calls.
     */
    override fun invoke(): ByteStringDataSource = moduleInstance.nativeConfigurationDataStore(
        nativeConfigDataStore = registry.resolveService<DataStore<ByteStringStore>>(
            "native_configuration.pb"
        )
    )

}
