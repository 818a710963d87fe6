/*
 * Empty callback object that does nothing when invoked.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object RequestTransitionCallback : () -> Unit {

    override fun invoke() {
        //No custom callback
    }
}
