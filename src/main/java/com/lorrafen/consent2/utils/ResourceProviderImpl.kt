/*
 * Answers resource questions from the given Context: strings by id, the user's language tags and
 * the app's package name.
 */
package com.lorrafen.consent2.utils

import android.content.Context
import com.lorrafen.extensions.getSupportedLanguages

internal class ResourceProviderImpl(private val context: Context) : ResourceProvider {

    override fun getString(res: Int): String = context.getString(res)

    /**
     * Returns the whole preference list, for example "en-US,fr-FR", not a single language.
     */
    override fun getLanguage(): String = context.getSupportedLanguages()

    override fun getPackageName(): String = context.packageName
}
