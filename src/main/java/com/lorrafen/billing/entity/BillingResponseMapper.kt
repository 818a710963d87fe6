/*
 * Turns a numeric billing response code into a readable sentence, which BillingErrorEvent stores
 * as an event's error description. The twelve known codes each map to one fixed message, and any
 * other value gives "unknown".
 */
package com.lorrafen.billing.entity

object BillingResponseMapper {

    /**
     * Private copies of the response code numbers, following BillingClient.BillingResponseCode.
     * They form one unbroken range from -3 to 8, so every value in that range has its own branch
     * in getMessage.
     */
    private const val SERVICE_TIMEOUT         = -3
    private const val FEATURE_NOT_SUPPORTED   = -2
    private const val SERVICE_DISCONNECTED    = -1
    private const val OK                      = 0
    private const val USER_CANCELED           = 1
    private const val SERVICE_UNAVAILABLE     = 2
    private const val BILLING_UNAVAILABLE     = 3
    private const val ITEM_UNAVAILABLE        = 4
    private const val DEVELOPER_ERROR         = 5
    private const val ERROR                   = 6
    private const val ITEM_ALREADY_OWNED      = 7
    private const val ITEM_NOT_OWNED          = 8

    /**
     * Never returns null. For example, getMessage(7) gives the already-owned message, while
     * getMessage(9) or getMessage(-4) falls through to the else branch and returns "unknown".
     */
    fun getMessage(code: Int): String {
        return when (code) {
            SERVICE_TIMEOUT -> ("The request has reached the maximum timeout before Google Play responds")
            FEATURE_NOT_SUPPORTED -> ("Requested feature is not supported by Play Store on the current device")
            SERVICE_DISCONNECTED -> ("Play Store service is not connected now - potentially transient state")
            OK -> ("Success")
            USER_CANCELED -> ("User pressed back or canceled a dialog")
            SERVICE_UNAVAILABLE -> ("Network connection is down")
            BILLING_UNAVAILABLE -> ("Billing API version is not supported for the type requested")
            ITEM_UNAVAILABLE -> ("Requested product is not available for purchase")
            DEVELOPER_ERROR -> ("Developer error")
            ERROR -> ("Fatal error during the API action")
            ITEM_ALREADY_OWNED -> ("Failure to purchase since item is already owned")
            ITEM_NOT_OWNED -> ("Failure to consume since item is not owned")
            else -> {
                "unknown"
            }
        }
    }
}
