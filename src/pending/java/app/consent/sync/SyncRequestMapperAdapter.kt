/*
 * Forwards apply to SyncRequestMapper and casts its Any result to o30.p, failing when it is not
 * one.
 */
package app.consent.sync

class SyncRequestMapperAdapter(
    private val mapper: SyncRequestMapper,
) : s30.f_2<Triple<String, String, String>, o30.p<*>> {

    override fun apply(installationIds: Triple<String, String, String>): o30.p<*> =
        mapper.invoke(installationIds) as o30.p<*>
}
