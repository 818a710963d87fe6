/*
 * Sets the JVM class name for this file's top-level declarations.
 */
@file:JvmName("GdprConsentManagerKt")

package com.lorrafen.consent2.agreement.gdpr

internal const val IAB_TCF_VERSION = 2
