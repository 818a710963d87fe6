/*
 * Outcome of a config fetch: either not modified, or new config text with its eTag.
 */
package config.request

sealed class ConfigResult {
    data object NotModified: ConfigResult()
    data class Success(val config: String, val eTag: String): ConfigResult()
}
