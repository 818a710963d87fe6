package com.lorrafen.web.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for web module
 */
internal object WebLog : BaseLog("WebModule", "com.lorrafen.web")
