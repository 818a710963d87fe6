/*
 * Forwards each untyped argument to the wrapped ConsentStepHandler and returns its result.
 */
package app.consent.vendorlist

import app.consent.ConsentStepHandler

class StateMapperAdapter(
    private val mapper: ConsentStepHandler
) : s30.f_2<Any, Any> {

    override fun apply(data: Any): Any = mapper(data)
}
