package com.lorrafen.abtest.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for abtest module
 */
internal object AbTestLog : BaseLog("AbTestModule", "com.lorrafen.abtest")
