/*
 * Supplies the set of adapters a manager checks for enabled ones.
 */
package app.dalvavel

internal interface AdapterProvider<AdapterT : DalvaVelAdapter<*, *>> {
    fun getAdapters(): Set<AdapterT>
}
