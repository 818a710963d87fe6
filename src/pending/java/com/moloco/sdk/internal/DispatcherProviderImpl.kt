package com.moloco.sdk.internal

import c40.t_2
import x30.g0_2
import x30.z0_2

/**
 * Concrete implementation of [DispatcherProvider] that returns the standard dispatchers.
 */
private class DispatcherProviderImpl : DispatcherProvider {

    /**
     * Returns the main dispatcher.
     */
    override val main: g0_2
        get() = t_2.a

    /**
     * Returns the default dispatcher.
     */
    override val default: g0_2
        get() = z0_2.a

    /**
     * Returns the IO dispatcher.
     */
    override val io: g0_2
        get() = z0_2.c

    /**
     * Returns the unconfined dispatcher.
     */
    override val unconfined: g0_2
        get() = z0_2.b
}
