/*
 * Turns a single event or a pack of events into a JSON POST to the tracking host and maps the
 * outcome to a SendResult. Both cases set the app id header and add the adid header only when adid
 * is non-empty. The call runs synchronously via execute inside the suspend function.
 */
package ets

import etslog.EtsModule
import transport.EventTransport
import transport.TransportRequest
import delivery.SendResult
import connection.ConnectionManager
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.logging.Level

internal class EventSender(private val appId: String, connectionManager: ConnectionManager) :
    EventTransport {

    private val serializer = EventSerializer()

    /**
     * Created on the first send, not when the sender is built.
     */
    private val okHttpClient =
        lazy {
            connectionManager.createOkHttpClient()
        }

    override suspend fun send(transportRequest: TransportRequest): SendResult {
        val request = when (transportRequest) {
            is TransportRequest.Single -> {
                val jsonRequest = serializer.serializeEvent(transportRequest.event)

                Request.Builder()
                    .post(jsonRequest.toRequestBody(EtsConstants.JSON_MEDIA_TYPE))
                    .url(EtsConstants.SINGLE_URL)
                    .header(EtsConstants.Header.APPID, appId)
                    .apply {
                        if (transportRequest.adid.isNotEmpty()) {
                            header(EtsConstants.Header.ADID, transportRequest.adid)
                        }
                    }
                    .build()
            }

            is TransportRequest.Pack -> {
                // Serialized events are joined by commas inside brackets, so events A and B give
                // [A,B] and an empty pack gives [].
                val jsonRequest =
                    "[${transportRequest.events.joinToString(",") { event -> serializer.serializeEvent(event) }}]"

                Request.Builder()
                    .post(jsonRequest.toRequestBody(EtsConstants.JSON_MEDIA_TYPE))
                    .url(EtsConstants.PACK_URL)
                    .header(EtsConstants.Header.APPID, appId)
                    .apply {
                        if (transportRequest.adid.isNotEmpty()) {
                            header(EtsConstants.Header.ADID, transportRequest.adid)
                        }
                    }
                    .build()
            }
        }

        return try {
            val code = okHttpClient.value.newCall(request).execute().use { response -> response.code }
            // Any code in 200..499 counts as delivered, so a 404 gives OK, while a 503 or any
            // thrown exception gives ERROR_SERVER_NOT_AVAILABLE.
            if (code in 200..499) {
                SendResult.OK
            } else {
                SendResult.ERROR_SERVER_NOT_AVAILABLE
            }
        } catch (e: Exception) {
            if (EtsModule.ETS.enabled) EtsModule.ETS.logger.log(
                Level.FINE,
                "Error on sendRequest: ${e.message}"
            )
            SendResult.ERROR_SERVER_NOT_AVAILABLE
        }
    }
}
