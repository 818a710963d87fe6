/*
 * Creates the initialization request policy on demand and returns it as the general
 * GetRequestPolicy type, so callers of that interface get the init variant.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * provider class for [GetRequestPolicy] for Initialization
 */
internal class GetInitRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override fun invoke(): GetRequestPolicy {
        // The SessionRepository is looked up again on every invoke.
        return GetInitRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
