/*
 * Adds the initial config and ad type to the controller dependencies and delegates every
 * BidControllerDi property to controllerDi.
 */
package com.lorrafen.ads.bid.di

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.config.PreBidConfig

internal class BidManagerDi(
    val initialConfig: PreBidConfig,
    val adType: AdType,
    val controllerDi: BidControllerDi
) : BidControllerDi by controllerDi
