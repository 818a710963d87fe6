/*
 * Single logger object for this module, with its behaviour inherited from BaseLog.
 */
package com.lorrafen.stability.log

import com.lorrafen.log.BaseLog

internal object StabilityLog : BaseLog("StabilityModule", "com.lorrafen.stability")
