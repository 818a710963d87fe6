/*
 * Supplies a manager's adapters as a Set, so equal adapters appear once.
 */
package com.lorrafen.ads.dalvavel

interface DalvaVelAdapterFactory<AdapterT : DalvaVelAdapter<*, *>> {

    val adapters: Set<AdapterT>
}
