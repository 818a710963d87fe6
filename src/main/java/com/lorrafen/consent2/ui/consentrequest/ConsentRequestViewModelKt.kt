/*
 * Declares a private logging tag and an internal screenName key constant.
 */
package com.lorrafen.consent2.ui.consentrequest

private const val TAG = "[ConsentRequestViewModel]"

internal const val KEY_SCREEN_NAME = "screenName"
