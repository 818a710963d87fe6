package com.lorrafen.consent2.utils

/**
 * Resolves a string resource id to its text.
 */
internal interface ResourceProvider {

    fun getString(res: Int): String

}
