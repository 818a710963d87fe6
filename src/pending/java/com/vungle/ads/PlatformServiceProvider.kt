/*
 * Wraps a lookup of the Platform service from ServiceLocator, for the given context, as a
 * no-argument function.
 */
package com.vungle.ads

import android.content.Context

import com.vungle.ads.internal.platform.Platform

import kotlin.jvm.functions.Function0

class PlatformServiceProvider(private val context: Context) :
    Function0<Any?> {

    /** @Description 获取平台服务
     */
    override fun invoke(): Any {
        // Nothing is cached here, so each invocation repeats the lookup.
        return ServiceLocator.getInstance(context).getService(Platform::class.java)
    }
}
