package com.lorrafen.consent2.utils

/**
 * Resolves a string resource id to its text, and the app's language and package.
 */
internal interface ResourceProvider {

    fun getString(res: Int): String

    /** The user's languages, as an Accept-Language value. */
    fun getLanguage(): String

    fun getPackageName(): String

}
