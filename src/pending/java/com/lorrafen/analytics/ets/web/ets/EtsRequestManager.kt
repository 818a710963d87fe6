/*
 * Turns stored events into OkHttp POST requests for the ETS service and hands them to the
 * connection manager, returning its result code. Both send paths first need the adjustId from the
 * device info provider; when it is null, no request is built and 1 is returned. Each request
 * carries the JSON-serialized body and the app id and ad id headers. Its URL depends on debug
 * mode, on whether the event is an ad event, and on single versus batch sending.
 */
package com.lorrafen.analytics.ets.web.ets

import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.domain.EtsProcessResult
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.web.EtsConnectionManager
import com.lorrafen.analytics.ets.web.RequestManager
import okhttp3.Request
import okhttp3.RequestBody

class EtsRequestManager(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val isDebug: Boolean,
    private val eventDboSerializer: EtsEventDboSerializer,
    private val connectionManager: EtsConnectionManager<EtsWebRequest>
) : RequestManager {

    @EtsProcessResult
    override fun sendImmediateEvent(event: EventDbo): Int {
        // The adjustId found here is the value sent in the ad id header.
        return deviceInfoProvider.adjustId?.let {
            val request = createSingleEventRequest(event, it)
            connectionManager.sendRequest(request)
        } ?: 1 // Not send without Adjust id
    }

    /**
     * The whole list goes out as one request, so callers must pass a non-empty list:
     * createBatchEventRequest calls first() to pick the URL, and that throws on an empty list.
     */
    override fun sendEventsBatch(events: List<EventDbo>): Int {
        return deviceInfoProvider.adjustId?.let {
            val request = createBatchEventRequest(events, it)
            connectionManager.sendRequest(request)
        } ?: 1 // Not send without Adjust id
    }

    private fun createSingleEventRequest(event: EventDbo, adid: String): EtsWebRequest {
        val request = Request.Builder()
            .post(
                RequestBody.create(
                    MEDIA_TYPE_JSON,
                    eventDboSerializer.serialize(event)
                )
            )
            .url(
                getSingleEventUrl(
                    event.isAdEvent
                )
            )
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, adid)
            .build()

        return EtsWebRequest(request)
    }

    private fun createBatchEventRequest(events: List<EventDbo>, adid: String): EtsWebRequest {
        val request = Request.Builder()
            .post(
                RequestBody.create(
                    MEDIA_TYPE_JSON,
                    eventDboSerializer.serialize(events)
                )
            )
            .url(
                getBatchEventUrl(
                    events.first()
                        .isAdEvent
                )
            )
            .header(HEADER_APP_ID, appId)
            .header(HEADER_AD_ID, adid)
            .build()

        return EtsWebRequest(request)
    }

    /**
     * Example: an ad event in debug mode gives HOST_URL_TEST followed by "/adtrack".
     */
    private fun getSingleEventUrl(isAd: Boolean): String {
        return if (isAd) {
            getHostUrl() + "/adtrack"
        } else {
            getHostUrl() + "/track"
        }
    }

    /**
     * Batch requests use the pack paths; for example, a non-ad batch in release gives
     * HOST_URL_PROD followed by "/pack".
     */
    private fun getBatchEventUrl(isAd: Boolean): String {
        return if (isAd) {
            getHostUrl() + "/adpack"
        } else {
            getHostUrl() + "/pack"
        }
    }

    /**
     * isDebug is fixed at construction, so every request from one instance targets the same host.
     */
    private fun getHostUrl(): String {
        return if (isDebug) {
            HOST_URL_TEST
        } else {
            HOST_URL_PROD
        }
    }
}
