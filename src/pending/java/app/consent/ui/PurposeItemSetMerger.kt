/*
 * Adds the purpose item to the set for a key, creating a single-item set when the old value is
 * null; an item already present leaves the contents unchanged.
 */
package app.consent.ui

class PurposeItemSetMerger(private val item: PurposePartnerItem) :
    (Int, Set<PurposePartnerItem>?) -> Set<PurposePartnerItem> {

    override fun invoke(
        key: Int,
        oldValue: Set<PurposePartnerItem>?
    ): Set<PurposePartnerItem> {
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
