/*
 * Immutable value holder for one nullable segment string, with data-class equality.
 */
package properties

internal data class PropertiesConfig(
    val segment: String?,
)
