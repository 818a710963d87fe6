/*
 * Creates the operative-event request policy on demand and exposes it as the shared
 * GetRequestPolicy interface, so its consumers need not know the concrete variant.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * provider class for [GetRequestPolicy] for Operative events
 */
internal class GetOperativeEventRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override fun invoke(): GetRequestPolicy {
        // Built on the same SessionRepository lookup as the init and other request policies.
        return GetOperativeEventRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
