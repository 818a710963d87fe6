/*
 * Casts the first untyped input to a Boolean/vendor-list pair and hands both inputs to transform.
 * Only the Pair type itself is checked at runtime.
 */
package app.consent.vendorlist

class StateCombineAdapter(
    private val transform: (Pair<Boolean, VendorListData>, Any) -> Pair<String, VendorListData>
) : s30.b_2<Any, Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(state: Any, refreshHandled: Any): Any =
        transform(state as Pair<Boolean, VendorListData>, refreshHandled)
}
