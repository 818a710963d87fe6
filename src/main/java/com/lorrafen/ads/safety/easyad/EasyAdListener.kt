/*
 * Shown, clicked and closed ad callbacks, which EasyAd implements and forwards.
 */
package com.lorrafen.ads.safety.easyad

import com.lorrafen.SampleApi

@SampleApi
interface EasyAdListener {

    fun onAdShown()

    fun onAdClicked()

    fun onAdClosed()
}
