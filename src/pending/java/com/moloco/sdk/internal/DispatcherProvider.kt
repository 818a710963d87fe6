package com.moloco.sdk.internal

import x30.g0_2

/**
 * Interface for providing coroutine dispatchers.
 */
internal interface DispatcherProvider {

    /**
     * Provides the main [g0_2].
     *
     * @return The main [g0_2].
     */
    val main: g0_2

    /**
     * Provides the default [g0_2].
     *
     * @return The default [g0_2].
     */
    val default: g0_2

    /**
     * Provides the [g0_2] for I/O operations.
     *
     * @return The IO [g0_2].
     */
    val io: g0_2

    /**
     * Provides the unconfined [g0_2].
     *
     * @return The unconfined [g0_2].
     */
    val unconfined: g0_2
}
