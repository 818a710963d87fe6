/*
 * Builds an InitializeStateNetworkError on each invoke, giving it the ISDKDispatchers resolved by
 * type from the ServicesRegistry, with no name qualifier.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

internal class InitializeStateNetworkErrorFactory(
    private val registry: ServicesRegistry
) : Function0<InitializeStateNetworkError> {

    override fun invoke(): InitializeStateNetworkError = InitializeStateNetworkError(
        sdkDispatchers = registry.resolveService<ISDKDispatchers>()
    )

}
