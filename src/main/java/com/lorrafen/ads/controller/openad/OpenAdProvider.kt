/*
 * Loads one ad for an impression id and ad unit as a single result.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.analytics.ImpressionId

import io.reactivex.Single

/**
 * Provider for OpenAd.
 */
interface OpenAdProvider {

    fun load(impressionId: ImpressionId, adUnitId: String): Single<OpenAdProviderResult>
}
