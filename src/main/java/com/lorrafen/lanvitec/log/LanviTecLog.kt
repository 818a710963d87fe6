package com.lorrafen.lanvitec.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for lanvitec module
 */
internal object LanviTecLog : BaseLog("LanviTecModule", "com.lorrafen.lanvitec")
