package com.lorrafen.ads.config.interceptor

/**
 * Interceptors that AdsConfigManagerImpl runs on the remote config in debug builds. The default
 * preset is empty, so the config passes unchanged.
 */
object ConfigInterceptorFactory {

    val defaultPreset: Set<ConfigInterceptor> = emptySet()
}
