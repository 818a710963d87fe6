package com.lorrafen.billing.exception

import com.android.billingclient.api.BillingClient
import com.lorrafen.billing.entity.BillingResponseMapper

/**
 * A billing failure with its response code.
 */
class BillingException(val errorCode: Int, message: String = BillingResponseMapper.getMessage(errorCode)) :
    Exception(message) {

    companion object {
        @JvmStatic
        fun fromCode(code: Int): BillingException = BillingException(code)

        /**
         * Any other error counts as a general ERROR with its own message.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): BillingException =
            throwable as? BillingException
                ?: BillingException(BillingClient.BillingResponseCode.ERROR, throwable.message.orEmpty())
    }
}
