package com.lorrafen.abtest.autodistributor.config

private const val KEY_TIMEOUT_SECONDS = "timeout"
private const val KEY_TESTS = "tests"
/**
 * Value in seconds, the same unit as AbAutoDistributorConfig.timeoutSeconds.
 */
private const val DEFAULT_TIMEOUT_SECONDS = 3L
