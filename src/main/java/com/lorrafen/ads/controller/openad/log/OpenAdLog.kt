package com.lorrafen.ads.controller.openad.log

import com.lorrafen.log.BaseLog

/**
 * Logger for debugging OpenAd features.
 */
object OpenAdLog : BaseLog("EasyOpenAd", "com.lorrafen.ads.openad")
