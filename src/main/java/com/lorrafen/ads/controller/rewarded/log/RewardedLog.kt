package com.lorrafen.ads.controller.rewarded.log

import com.lorrafen.log.BaseLog

/**
 * One shared log instance for rewarded ads, tagged EasyRewarded.
 */
internal object RewardedLog : BaseLog("EasyRewarded", "com.lorrafen.ads.rewarded")
