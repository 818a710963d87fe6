/*
 * Carries the HTTP status code and reason text of a non-successful config response.
 */
package com.lorrafen.config.web

internal data class ConfigRequestException(
    val code: Int,
    override val message: String
) : Exception()
