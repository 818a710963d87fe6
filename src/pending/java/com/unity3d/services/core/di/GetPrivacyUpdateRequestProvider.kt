/*
 * Produces a GetPrivacyUpdateRequest backed by GetUniversalRequestForPayLoad, which is the type
 * SendPrivacyUpdateRequestProvider also resolves from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

/**
 * provider class for [GetPrivacyUpdateRequest]
 */
internal class GetPrivacyUpdateRequestProvider(
    val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {

    override fun invoke(): GetPrivacyUpdateRequest {
        return GetPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        )
    }
}
