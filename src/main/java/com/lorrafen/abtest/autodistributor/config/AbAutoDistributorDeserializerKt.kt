/*
 * JSON key names and default timeout in seconds for the distributor config.
 */
package com.lorrafen.abtest.autodistributor.config

internal const val KEY_TIMEOUT_SECONDS = "timeout"
internal const val KEY_TESTS = "tests"
internal const val DEFAULT_TIMEOUT_SECONDS = 3L
