/*
 * Maps each of the two mediator objects to its SDK name string.
 */
package com.lorrafen.ads

internal fun AdNetworkMediator.sdkNameOf(): String {
    return when (this) {
        AdNetworkMediator.MaxMediator -> "applovin_max_sdk"
        AdNetworkMediator.LevelPlayMediator -> "ironsource_sdk"
    }
}
