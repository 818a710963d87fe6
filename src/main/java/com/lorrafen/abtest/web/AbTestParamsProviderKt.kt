/*
 * Prefix put before each A/B group name sent as a parameter.
 */
package com.lorrafen.abtest.web

internal const val AB_TEST_PREFIX = "ab_"
