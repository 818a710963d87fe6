/*
 * Pairs a list of range entries with a default action; DEFAULT has no entries and uses BASIC.
 */
package app.agate

data class AGateRange(
    val ranges: List<AGateRangeEntry>,
    val defaultAction: AGateAction,
) {

    companion object {
        val DEFAULT = AGateRange(
            ranges = emptyList(),
            defaultAction = AGateAction.BASIC,
        )
    }
}
