package com.moloco.sdk.internal

import o40.a_2

// Shared instance, built on first use.
private val Instance by lazy {
    // Default lazy is synchronized, so concurrent first calls still build only one instance.
    cv.a_2.a {
        d = true
        c = true
    }
}

/**
 * Returns a [a_2] instance.
 *
 * If one wants to have a specific configuration of JSON parser for the usage of a given feature
 * within the SDK, it's advised to create a separate instance rather than modifying this one.
 *
 */
internal fun Json() = Instance
