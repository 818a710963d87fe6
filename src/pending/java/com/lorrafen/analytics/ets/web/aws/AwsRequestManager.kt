/*
 * Turns stored events into Kinesis put requests and passes them to the connection manager,
 * returning its int result unchanged. Both send paths first read the ad id; when it is null they
 * return 1 and send nothing. Each event is serialized to JSON with that id and the app id, then
 * encoded as UTF-8 bytes. It goes to one fixed stream, with the ad id as partition key.
 */
package com.lorrafen.analytics.ets.web.aws

import com.amazonaws.services.kinesis.model.PutRecordRequest
import com.amazonaws.services.kinesis.model.PutRecordsRequest
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry
import com.lorrafen.analytics.ets.db.entity.EventDbo
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.web.EtsConnectionManager
import com.lorrafen.analytics.ets.web.RequestManager
import java.nio.ByteBuffer
import okhttp3.internal.Util

/**
 * Provides sending events to AWS backend.
 */
internal class AwsRequestManager(
    private val appId: String,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val eventDboSerializer: AwsEventDboSerializer,
    private val connectionManager: EtsConnectionManager<AwsWebRequest>,
) : RequestManager {

    override fun sendImmediateEvent(event: EventDbo): Int {
        val adid = deviceInfoProvider.getAdjustId() ?: return 1
        return connectionManager.sendRequest(createSingleEventRequest(event, adid))
    }

    override fun sendEventsBatch(events: List<EventDbo>): Int {
        val adid = deviceInfoProvider.getAdjustId() ?: return 1
        return connectionManager.sendRequest(createBatchEventRequest(events, adid))
    }

    private fun createSingleEventRequest(event: EventDbo, adid: String): AwsWebRequest {
        val serializedEvent = serialize(event, adid)
        val request = PutRecordRequest()
            .withData(serializedEvent)
            .withPartitionKey(adid)
            .withStreamName(AWS_STREAM_NAME)

        return AwsWebRequest.SingleAwsWebRequest(request)
    }

    private fun createBatchEventRequest(events: List<EventDbo>, adid: String): AwsWebRequest {
        // Batch entries carry no stream name, because it is set once on the enclosing
        // PutRecordsRequest. An empty list still yields a request with no records.
        val recordEntries: List<PutRecordsRequestEntry> = events.map { event ->
            PutRecordsRequestEntry()
                .withData(serialize(event, adid))
                .withPartitionKey(adid)
        }

        val request: PutRecordsRequest = PutRecordsRequest()
            .withRecords(recordEntries)
            .withStreamName(AWS_STREAM_NAME)

        return AwsWebRequest.BatchAwsWebRequest(request)
    }

    private fun serialize(event: EventDbo, adid: String): ByteBuffer {
        val serializedEvent: String = eventDboSerializer.serialize(adid, appId, event)
        val eventBytes: ByteArray = serializedEvent.toByteArray(charset = Util.UTF_8)

        // wrap shares the array without copying it, with position 0 and limit equal to the byte
        // count.
        return ByteBuffer.wrap(eventBytes)
    }

}

private const val AWS_STREAM_NAME = "eb-tracking-stage"
