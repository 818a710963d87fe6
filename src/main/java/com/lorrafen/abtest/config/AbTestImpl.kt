/*
 * Mutable A/B test record whose fields default to empty values.
 */
package com.lorrafen.abtest.config

internal data class AbTestImpl(
    override var name: String = "",
    override var group: String = "",
    override var events: List<ServerEvent> = emptyList()
) : AbTest
