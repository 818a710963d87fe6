/*
 * Holds a timeout in seconds and an insertion-ordered raw map of tests.
 */
package app.abtest.config

data class AbAutoDistributorConfig(
    val timeoutSeconds: Long,
    val tests: LinkedHashMap<*, *>
)
