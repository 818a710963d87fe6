package com.lorrafen.ads.log

import com.lorrafen.log.BaseLog

/**
 * The ads SDK's general logger, used where no part has a logger of its own.
 */
object AdsLog : BaseLog("EasyAds", "com.lorrafen.ads")
