package com.lorrafen.rate.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for rate module
 */
internal object RateLog : BaseLog("RateModule", "com.lorrafen.rate")
