package com.lorrafen.ads.safety.log

import com.lorrafen.log.BaseLog

/**
 * Shared logger for the safety package, internal to this module.
 */
internal object SafetyLog : BaseLog("Safety", "com.lorrafen.ads.safety")
