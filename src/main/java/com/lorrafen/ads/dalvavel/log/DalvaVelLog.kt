package com.lorrafen.ads.dalvavel.log

import com.lorrafen.log.BaseLog

/**
 * Shared logger for the dalvavel package, tagged EasyDalvaVel.
 */
object DalvaVelLog : BaseLog("EasyDalvaVel", "com.lorrafen.ads.dalvavel")
