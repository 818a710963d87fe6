/*
 * Assembles the Android implementation of GetUniversalRequestSharedData from five registry lookups
 * and returns it behind the interface type. Each invoke builds a new object. The registry must
 * hold timestamp, session, device-info, limited-session-token and developer-consent bindings
 * before this runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * provider class for [GetUniversalRequestSharedData]
 */
internal class GetUniversalRequestSharedDataProvider(
    val registry: ServicesRegistry
) : () -> GetUniversalRequestSharedData {

    override fun invoke(): GetUniversalRequestSharedData {
        // Arguments are positional, so their order must follow the
        // GetAndroidUniversalRequestSharedData constructor.
        return GetAndroidUniversalRequestSharedData(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService(ServiceKey("", DeveloperConsentRepository::class)),
        )
    }
}
