/*
 * Builds an error event whose params hold the numeric code and a description. The description
 * comes from a BillingException's message or, when only a code is given, from
 * BillingResponseMapper.
 */
package com.lorrafen.billing.event

import com.lorrafen.billing.entity.BillingResponseMapper
import com.lorrafen.billing.exception.BillingException

private const val ERROR_CODE = "errorCode"
private const val ERROR_MSG = "errorDescription"

/**
 * Base class for in-app billing error events.
 */
open class BillingErrorEvent : BillingEvent {

    val code: Int

    constructor(name: String, exception: BillingException) : super(name) {
        this.code = exception.errorCode
        params[ERROR_CODE] = exception.errorCode.toString()
        // A null exception message is stored as an empty string, because params holds only
        // non-null strings.
        params[ERROR_MSG] = exception.message.orEmpty()
    }

    constructor(name: String, code: Int) : super(name) {
        this.code = code
        params[ERROR_CODE] = code.toString()
        // Codes outside the mapper's range of -3 to 8 get the description "unknown".
        params[ERROR_MSG] = BillingResponseMapper.getMessage(code)
    }
}
