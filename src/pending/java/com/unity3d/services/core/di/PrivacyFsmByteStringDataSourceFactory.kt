/*
 * Turns the DataStore registered under "privacy_fsm.pb" into a ByteStringDataSource via
 * UnityAdsModule.privacyFsmDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class PrivacyFsmByteStringDataSourceFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<ByteStringDataSource> {

    /**
     * This call uses the overload that takes a DataStore. PrivacyFsmDataStoreFactory calls the
     * overload of the same method that takes a Context and a dispatcher.
     */
    override fun invoke(): ByteStringDataSource = moduleInstance.privacyFsmDataStore(
        privacyFsmDataStore = registry.resolveService<DataStore<ByteStringStore>>(
            "privacy_fsm.pb"
        )
    )

}
