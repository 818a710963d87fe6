/*
 * Declares the banner controller's analytics calls for one load cycle: the request, its success or
 * failure, and when a placement needs a banner or is limited. It also inherits attempt logging.
 */
package com.lorrafen.ads.controller.banner.analytics

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.analytics.attempt.ControllerAttemptLogger

interface BannerControllerLogger : ControllerAttemptLogger {

    fun logRequest(impressionId: ImpressionId)

    fun logRequestSuccess(impressionData: ImpressionData)

    fun logRequestFailed(impressionId: ImpressionId)

    fun logBannerNeeded(placement: String)

    fun logBannerLimited(placement: String, reason: String)

}
