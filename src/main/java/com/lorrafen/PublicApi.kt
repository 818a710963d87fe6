package com.lorrafen

/**
 * Marks the SDK's public API: classes and functions that apps and plugins call.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class PublicApi
