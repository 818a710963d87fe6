/*
 * Contract for the cross promo's analytics. It has one method per reported event, and there are
 * enums naming the events and their parameters. Campaign methods take the campaign whose data goes
 * into the event. Cache error reporting also takes the error.
 */
package com.lorrafen.lanvitec.analytics

import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign

/**
 * Analytics events of the cross promo.
 */
internal interface LanviTecLogger {
    fun logLanviTecRequested(rewarded: Boolean)
    fun logLanviTecShow(campaign: Campaign)
    fun logLanviTecClick(campaign: Campaign)
    fun logLanviTecClose(campaign: Campaign)
    fun logLanviTecMissClickIfAble(campaign: Campaign)
    fun logLanviTecTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int)
    fun logLanviTecCacheErrorThreshold(campaign: CacheableCampaign, error: Throwable)
}

/**
 * The suppression lets the entries keep their snake_case names.
 */
@Suppress("EnumEntryName")
internal enum class LanviTecEvent {
    ad_lanvitec_requested,
    ad_lanvitec_show,
    ad_lanvitec_click,
    ad_lanvitec_close,
    ad_lanvitec_missclick,
    ad_lanvitec_trackStatus,
    ad_lanvitec_cache_error_threshold
}

/**
 * Parameter keys that events can carry, such as the campaign id, the count and the status and
 * error codes.
 */
@Suppress("EnumEntryName")
internal enum class LanviTecEventParam {
    id,
    app,
    count,
    rewarded,
    statusCode,
    errorCode,
    errorCount
}
