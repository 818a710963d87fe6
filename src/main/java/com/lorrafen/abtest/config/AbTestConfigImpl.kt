/*
 * Mutable holder of A/B tests keyed by string, initially empty.
 */
package com.lorrafen.abtest.config

internal class AbTestConfigImpl : AbTestConfig {
    override var abTests: Map<String, AbTest> = emptyMap()

    override fun toString(): String {
        return "AbTestConfigImpl(abTests=$abTests)"
    }
}
