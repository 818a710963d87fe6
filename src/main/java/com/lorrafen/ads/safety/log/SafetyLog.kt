/*
 * Shared logger object for the safety code, built from BaseLog.
 */
package com.lorrafen.ads.safety.log

import com.lorrafen.log.BaseLog

object SafetyLog : BaseLog("Safety", "com.lorrafen.ads.safety")
