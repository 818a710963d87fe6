/*
 * Shared logger for banner code, tagged "EasyBanner" under the banner logger namespace.
 */
package com.lorrafen.ads.controller.banner.log

import com.lorrafen.log.BaseLog

object BannerLog : BaseLog(
    tag = "EasyBanner",
    loggerNamespace = "com.lorrafen.ads.banner"
)
