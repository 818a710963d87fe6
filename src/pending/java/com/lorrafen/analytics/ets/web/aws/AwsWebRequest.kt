/*
 * Wraps an AWS Kinesis put request as a WebRequest, with one variant for a single record and one
 * for a batch of records.
 */
package com.lorrafen.analytics.ets.web.aws

import com.amazonaws.services.kinesis.model.PutRecordRequest
import com.amazonaws.services.kinesis.model.PutRecordsRequest
import com.lorrafen.analytics.ets.web.WebRequest

sealed class AwsWebRequest : WebRequest {

    data class SingleAwsWebRequest(
        val request: PutRecordRequest
    ) : AwsWebRequest()

    data class BatchAwsWebRequest(
        val request: PutRecordsRequest
    ) : AwsWebRequest()
}
