/*
 * Single shared log object, passed as the native ad toggle's log.
 */
package com.lorrafen.ads.controller.nativead.log

import com.lorrafen.log.BaseLog

object NativeAdLog : BaseLog("EasyNative", "com.lorrafen.ads.nativead")
