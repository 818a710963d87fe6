/*
 * Adds the leg-int partner item to the existing set, or creates a set holding only it when the old
 * value is null; the key plays no part.
 */
package app.consent.ui

class LegIntItemSetMerger(private val item: LegIntPartnerItem) :
    (Int, Set<LegIntPartnerItem>?) -> Set<LegIntPartnerItem> {

    override fun invoke(
        key: Int,
        oldValue: Set<LegIntPartnerItem>?
    ): Set<LegIntPartnerItem> {
        return when (oldValue) {
            null -> {
                setOf(item)
            }

            else -> {
                oldValue + item
            }
        }
    }
}
