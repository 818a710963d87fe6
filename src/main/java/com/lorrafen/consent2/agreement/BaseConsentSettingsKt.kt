/*
 * Private key names for the stored consent state and its first and last modification timestamps.
 */
@file:JvmName("BaseConsentSettingsKt")

package com.lorrafen.consent2.agreement

private const val KEY_STATE = "state"
private const val KEY_LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp"
private const val KEY_FIRST_MODIFIED_TIMESTAMP = "firstModifiedTimestamp"
