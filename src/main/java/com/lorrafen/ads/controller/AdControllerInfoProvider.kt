/*
 * Defines the read side of an ad controller: a stream of load state, a stream of the shown ad's
 * impression data, and a synchronous snapshot of the ad shown now.
 */
package com.lorrafen.ads.controller

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.rx.Option

import io.reactivex.Observable

/**
 * Provides access to the information about ad controller.
 */
interface AdControllerInfoProvider {

    val loadStateInfo: Observable<AdControllerLoadStateInfo>

    val showingAdInfo: Observable<Option<ImpressionData>>

    val currentlyShowingAdData: ImpressionData?
}
