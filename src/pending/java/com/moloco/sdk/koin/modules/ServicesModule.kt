/*
 * Declares two Koin modules: one binds app, network, device, screen, time, proto-encoding, ad-data
 * and audio service implementations to their interfaces, and the other supplies one shared
 * preferences store. Koin builds each implementation by resolving its constructor parameters from
 * the same container, so those dependencies must be registered too. StorageModule also needs an
 * Android context registered when Koin starts.
 */
package com.moloco.sdk.koin.modules

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AdDataServiceImpl
import com.moloco.sdk.internal.services.AndroidDeviceInfoService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.AppInfoServiceImpl
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.internal.services.AudioServiceImpl
import com.moloco.sdk.internal.services.DataStoreService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.NetworkInfoService
import com.moloco.sdk.internal.services.NetworkInfoServiceImpl
import com.moloco.sdk.internal.services.PreferencesDataStoreServiceImpl
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.ScreenInfoServiceImpl
import com.moloco.sdk.internal.services.TimeProviderService
import com.moloco.sdk.internal.services.TimeProviderServiceImpl
import com.moloco.sdk.internal.services.proto.ProtoEncoderService
import com.moloco.sdk.internal.services.proto.ProtoEncoderServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Each factory creates a fresh instance on every lookup, so none of these services share state
 * through Koin.
 */
val AndroidServicesModule = module {
    factoryOf(::AppInfoServiceImpl) { bind<AppInfoService>() }
    factoryOf(::NetworkInfoServiceImpl) { bind<NetworkInfoService>() }
    factoryOf(::AndroidDeviceInfoService) { bind<DeviceInfoService>() }
    factoryOf(::ScreenInfoServiceImpl) { bind<ScreenInfoService>() }
    factoryOf(::TimeProviderServiceImpl) { bind<TimeProviderService>() }
    factoryOf(::ProtoEncoderServiceImpl) { bind<ProtoEncoderService>() }
    factoryOf(::AdDataServiceImpl) { bind<AdDataService>() }
    factoryOf(::AudioServiceImpl) { bind<AudioService>() }
}

private const val MOLOCO_SDK_PREFERENCES_NAME = "moloco_sdk_preferences"

val StorageModule = module {
    // This is a single because DataStore allows only one active instance per file within a
    // process.
    single<DataStoreService> {
        // The file is produced lazily on first access, and the SupervisorJob keeps one failed
        // child job from cancelling the store's whole IO scope.
        val dataStore = PreferenceDataStoreFactory.create(
            produceFile = {
                androidContext().preferencesDataStoreFile(MOLOCO_SDK_PREFERENCES_NAME)
            },
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
        PreferencesDataStoreServiceImpl(dataStore)
    }
}
