/*
 * A single upper bound and action pair, as built by AGateRangeParser.
 */
package app.agate

data class AGateRangeEntry(
    val upperBound: Int,
    val action: AGateAction,
)
