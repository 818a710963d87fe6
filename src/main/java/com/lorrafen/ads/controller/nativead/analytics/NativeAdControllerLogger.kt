/*
 * Declares the contract for logging the start of a native ad request, its success with impression
 * data, or its failure.
 */
package com.lorrafen.ads.controller.nativead.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId

interface NativeAdControllerLogger {

    fun logRequest(impressionId: ImpressionId)
    fun logRequestSuccess(impressionData: ImpressionData)
    fun logRequestFailed(impressionId: ImpressionId)
}
