package com.lorrafen.ads.mediator.log

import com.lorrafen.log.BaseLog

/**
 * Mediator logger.
 */
object MediatorLog :
    BaseLog(name = "EasyMediator", "com.lorrafen.ads.mediator")
