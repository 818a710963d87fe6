/*
 * Preference key for the flag telling whether consent needs syncing.
 */
package com.lorrafen.consent2.sync

internal const val KEY_SHOULD_SYNC = "shouldSync"
