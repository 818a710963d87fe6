/*
 * Returns a new set holding the existing items plus this item; the key is ignored.
 */
package app.consent.ui

class AgapItemSetMerger(private val item: AgapPartnerItem) : (Int, Set<AgapPartnerItem>) -> Set<AgapPartnerItem> {

    override fun invoke(
        key: Int,
        oldValue: Set<AgapPartnerItem>
    ): Set<AgapPartnerItem> {
        return oldValue + item
    }
}
