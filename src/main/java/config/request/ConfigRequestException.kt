/*
 * Declares the exception type that carries a failed config request's status code and message.
 */
package config.request

internal data class ConfigRequestException(val code: Int, override val message: String) : Exception()
