/*
 * Shared logger used by the bid adapters and price converter.
 */
package com.lorrafen.ads.bid.log

import com.lorrafen.log.BaseLog

internal object BidManagerLog : BaseLog(
    tag = "EasyBidManager",
    loggerNamespace = "com.lorrafen.ads.bid"
)
