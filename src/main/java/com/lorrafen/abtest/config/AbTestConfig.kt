package com.lorrafen.abtest.config

/**
 * The A/B tests of the config, keyed by test name.
 */
internal interface AbTestConfig {
    var abTests: Map<String, AbTest>
}
