package com.lorrafen.ads.mediator

/**
 * Mediator calls of the ads component, as the Unity plugin makes them.
 */
interface MediatorApi {

    fun showMaxMediationDebugger()
}
