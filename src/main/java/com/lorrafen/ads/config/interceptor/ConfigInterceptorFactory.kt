package com.lorrafen.ads.config.interceptor

/**
 * Interceptors that AdsConfigManagerImpl runs in debug builds. The default preset changes
 * nothing: the sample interceptors are added for a debug session.
 */
object ConfigInterceptorFactory {

    val defaultPreset: Set<ConfigInterceptor> = emptySet()
}
