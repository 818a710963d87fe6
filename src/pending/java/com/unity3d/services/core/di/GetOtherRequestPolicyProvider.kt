/*
 * Builds the request policy for other events and hands it out as GetRequestPolicy, mirroring the
 * init and operative-event policy providers.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * provider class for [GetRequestPolicy] for Other events
 */
internal class GetOtherRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override fun invoke(): GetRequestPolicy {
        // Only the concrete class differs from its sibling providers; the SessionRepository
        // dependency is identical.
        return GetOtherRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
