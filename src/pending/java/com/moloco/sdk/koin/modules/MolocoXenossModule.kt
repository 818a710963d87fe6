/*
 * Registers the custom user event services with Koin. The event builder is a factory, so each
 * request builds a fresh instance and resolves its eight dependencies from the container at that
 * moment. The config service is a single, so every builder shares one config instance.
 */
package com.moloco.sdk.koin.modules

import com.moloco.sdk.internal.services.AdDataService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.NetworkInfoService
import com.moloco.sdk.internal.services.ScreenInfoService
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl
import com.moloco.sdk.internal.services.events.CustomUserEventConfigServiceImpl
import com.moloco.sdk.internal.services.proto.ProtoEncoderService
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventConfigService
import org.koin.core.module.dsl.onOptions
import org.koin.dsl.module

// The secondaryTypes let the implementations be resolved by the Xenoss service
// interfaces CustomUserEventBuilderService and CustomUserEventConfigService.
val MolocoXenossModule = module {
    factory {
        // Every get call here runs at creation time, so a dependency missing from the container
        // fails when the builder is requested.
        CustomUserEventBuilderServiceImpl(
            get<AppInfoService>(),
            get<NetworkInfoService>(),
            get<DeviceInfoService>(),
            get<ScreenInfoService>(),
            get<UserTrackerService>(),
            get<AdDataService>(),
            get<ProtoEncoderService>(),
            get<CustomUserEventConfigService>()
        )
    }.onOptions {
        // Appending keeps any secondary types already set instead of replacing them.
        secondaryTypes = secondaryTypes + CustomUserEventBuilderService::class
    }

    // Koin builds this lazily on the first request and returns the same instance afterwards.
    single {
        CustomUserEventConfigServiceImpl()
    }.onOptions {
        secondaryTypes = secondaryTypes + CustomUserEventConfigService::class
    }
}
