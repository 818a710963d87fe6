package com.lorrafen.config.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for config module
 */
internal object ConfigLog : BaseLog("ConfigModule", "com.lorrafen.config")
