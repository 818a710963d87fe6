/*
 * Parsed distributor config: timeout seconds and a test-name-to-group-name map.
 */
package com.lorrafen.abtest.autodistributor.config

internal data class AbAutoDistributorConfig(
    val timeoutSeconds: Long,
    val tests: Map<String, String> //(Name - Group name)
)
