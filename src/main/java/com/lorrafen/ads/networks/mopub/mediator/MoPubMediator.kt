/*
 * Extends MoPubWrapper with a lookup of an ad unit id by ad type.
 */
package com.lorrafen.ads.networks.mopub.mediator

import com.lorrafen.ads.AdType
import com.lorrafen.ads.networks.mopub.MoPubWrapper

internal interface MoPubMediator : MoPubWrapper {

    fun getAdUnitId(adType: AdType): String?
}
