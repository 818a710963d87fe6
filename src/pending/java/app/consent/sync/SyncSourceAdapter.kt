/*
 * Forwards apply to ConsentPairMapper and casts the result to a Pair.
 */
package app.consent.sync

import consent.ConsentPairMapper

class SyncSourceAdapter(
    private val mapper: ConsentPairMapper,
) : s30.f_2<Any, Pair<*, *>> {

    override fun apply(value: Any): Pair<*, *> = mapper.invoke(value) as Pair<*, *>
}
