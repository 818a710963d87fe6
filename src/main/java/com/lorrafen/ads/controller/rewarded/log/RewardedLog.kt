/*
 * Shared rewarded-ad logger, a BaseLog given a tag and package name.
 */
package com.lorrafen.ads.controller.rewarded.log

import com.lorrafen.log.BaseLog

object RewardedLog : BaseLog("EasyRewarded", "com.lorrafen.ads.rewarded")
