/*
 * Forwards each untyped argument to the wrapped ConsentLoadFunction and returns its result.
 */
package app.consent.vendorlist

import app.consent.ConsentLoadFunction

class InfoMapperAdapter(
    private val mapper: ConsentLoadFunction
) : s30.f_2<Any, Any> {

    override fun apply(data: Any): Any =
        mapper(data)
}
