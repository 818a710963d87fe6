package com.lorrafen

/**
 * Marks a class that has a single instance in the process.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Singleton
