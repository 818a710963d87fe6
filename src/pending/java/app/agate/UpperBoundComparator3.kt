/*
 * Orders AGateRangeEntry values ascending by upperBound using compareValues.
 */
package app.agate

class UpperBoundComparator3 : Comparator<AGateRangeEntry> {
    override fun compare(left: AGateRangeEntry, right: AGateRangeEntry): Int = compareValues(left.upperBound, right.upperBound)
}
