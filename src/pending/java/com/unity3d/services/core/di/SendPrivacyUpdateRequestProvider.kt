/*
 * Creates SendPrivacyUpdateRequest from the privacy request builder, a request policy and the
 * gateway client, all resolved on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

/**
 * provider class for [SendPrivacyUpdateRequest]
 */
internal class SendPrivacyUpdateRequestProvider(
    val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {

    override fun invoke(): SendPrivacyUpdateRequest {
        // The "other_req" key picks a GetRequestPolicy binding separate from the "init_req" one
        // used by initialization.
        return SendPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetPrivacyUpdateRequest::class)),
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class))
        )
    }
}
