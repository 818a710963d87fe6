package app.consent

import partners.AdsPartner
import s30.f_2

/**
 * Adapter that exposes [ManagerStateMapper] as a stream mapping function.
 *
 * @property mapper The manager state mapper function
 */
internal class ListResultAdapter(
    val mapper: ManagerStateMapper
) : f_2<Unit, List<AdsPartner>> {
    /**
     * This delegates unchanged, so the stream API can call the Kotlin mapper.
     */
    override fun apply(listResult: Unit): List<AdsPartner> {
        return mapper(listResult)
    }
}
