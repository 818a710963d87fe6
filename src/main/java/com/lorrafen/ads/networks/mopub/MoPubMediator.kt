/*
 * Declares the mediator contract: a MoPub wrapper that also maps ad types to unit IDs.
 */
package com.lorrafen.ads.networks.mopub

interface MoPubMediator : MoPubWrapper {

    fun getAdUnitId(adType: String): String

}
