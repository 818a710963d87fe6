package com.lorrafen

/**
 * Marks the API that the sample app uses to change the SDK's behaviour for testing.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class SampleApi
