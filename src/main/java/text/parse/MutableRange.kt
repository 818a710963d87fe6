/*
 * Holds a start and end index pair that callers change in place; both begin at zero.
 */
package text.parse

internal class MutableRange {
    var start: Int = 0
    var end: Int = 0

    override fun toString(): String {
        return "MutableRange(start=$start, end=$end)"
    }
}
