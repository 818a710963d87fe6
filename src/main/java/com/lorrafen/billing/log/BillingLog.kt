package com.lorrafen.billing.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for billing module
 */
internal object BillingLog : BaseLog("BillingModule", "com.lorrafen.billing")
