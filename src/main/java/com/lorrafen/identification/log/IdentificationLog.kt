package com.lorrafen.identification.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for identification module
 */
internal object IdentificationLog : BaseLog("IdentificationModule", "com.lorrafen.identification")
