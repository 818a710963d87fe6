package com.lorrafen.ads.settings.migration

/**
 * One migration step, run through a single migrate() call with no result.
 */
internal interface Migration {
    fun migrate()
}
