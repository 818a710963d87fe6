package com.lorrafen.ads.mediator.log

import com.lorrafen.log.BaseLog

/**
 * Mediator logger.
 */
object MediatorLog :
    BaseLog(tag = "EasyMediator", loggerNamespace = "com.lorrafen.ads.mediator")
