/*
 * Builds one text line per call, "[TAG] " plus the message, and hands it to the AdsLog method of
 * the same level.
 */
package com.lorrafen.ads

import com.lorrafen.ads.log.AdsLog

/**
 * Tagged logging of the ads SDK's parts: writes through [AdsLog] as "[TAG] message", a message
 * with args being a String.format pattern.
 */
object AdLog {

    @JvmStatic
    fun v(tag: LogTag, message: String, vararg args: Any?) = AdsLog.v(text(tag, message, args))

    @JvmStatic
    fun d(tag: LogTag, message: String, vararg args: Any?) = AdsLog.d(text(tag, message, args))

    @JvmStatic
    fun i(tag: LogTag, message: String, vararg args: Any?) = AdsLog.i(text(tag, message, args))

    @JvmStatic
    fun w(tag: LogTag, message: String, vararg args: Any?) = AdsLog.w(text(tag, message, args))

    /**
     * The throwable overloads pass no args, so the message is never formatted and a '%' in it
     * prints as written.
     */
    @JvmStatic
    fun w(tag: LogTag, message: String, throwable: Throwable) = AdsLog.w(text(tag, message, emptyArray()), throwable)

    @JvmStatic
    fun e(tag: LogTag, message: String, vararg args: Any?) = AdsLog.e(text(tag, message, args))

    @JvmStatic
    fun e(tag: LogTag, message: String, throwable: Throwable) = AdsLog.e(text(tag, message, emptyArray()), throwable)

    /**
     * Formatting only runs when args are given, so a bare message containing '%' does not throw.
     * For example, tag BANNER, message "%d ads" and args 3 give "[BANNER] 3 ads".
     */
    private fun text(tag: LogTag, message: String, args: Array<out Any?>): String =
        "[$tag] " + if (args.isEmpty()) message else message.format(*args)
}
