package com.lorrafen.extensions

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * True when the app is built debuggable; the SDK then talks to its test hosts.
 */
val Context.debug: Boolean
    get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * The user's languages in order of preference, as a language-tag list ("en-US,fr-FR").
 */
fun Context.getSupportedLanguages(): String = resources.configuration.locales.toLanguageTags()
