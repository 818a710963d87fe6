/*
 * Logger object for the interstitial controller, created with its own tag and category.
 */
package com.lorrafen.ads.controller.interstitial.log

import com.lorrafen.log.BaseLog

object InterstitialLog : BaseLog("EasyInter", "com.lorrafen.ads.interstitial")
