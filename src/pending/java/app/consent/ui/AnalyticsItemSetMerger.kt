/*
 * Adds the item to a set of analytics items, starting a one-item set when none exists yet; the key
 * is ignored.
 */
package app.consent.ui

class AnalyticsItemSetMerger(private val item: AnalyticsItem) :
    (Int, Set<AnalyticsItem>?) -> Set<AnalyticsItem> {

    override fun invoke(
        key: Int,
        oldValue: Set<AnalyticsItem>?
    ): Set<AnalyticsItem> {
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
