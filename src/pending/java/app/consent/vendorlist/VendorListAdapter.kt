/*
 * Casts each untyped input to a JSON String and returns the mapper's result; a non-String input
 * throws ClassCastException.
 */
package app.consent.vendorlist

class VendorListAdapter(
    private val transform: VendorListJsonMapper
) : s30.f_2<Any, Any> {

    override fun apply(json: Any): Any = transform(json as String)
}
