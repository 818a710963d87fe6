/*
 * Single-step contract for a settings migration.
 */
package com.lorrafen.ads.settings.migration

interface Migration {
    fun migrate()
}
