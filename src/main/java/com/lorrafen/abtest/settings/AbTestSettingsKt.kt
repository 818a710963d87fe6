/*
 * Holds the preference keys for the four group maps, the preferences file name, and the "{}"
 * default used when a key is absent.
 */
package com.lorrafen.abtest.settings

internal const val KEY_CURRENT_AB_GROUPS = "current_ab_groups"
internal const val KEY_ALL_AB_GROUPS = "all_ab_groups"
internal const val KEY_APPLIED_AB_GROUPS = "applied_ab_groups"
internal const val KEY_DIVERGENT_AB_GROUPS = "divergent_ab_groups"

internal const val SETTINGS_NAME = "com.lorrafen.ads.SETTINGS"
internal const val EMPTY_OBJECT = "{}"
