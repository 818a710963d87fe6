/*
 * Private key names for the CCPA applies flag and the IAB privacy string.
 */
@file:JvmName("CcpaConsentSettingsKt")

package com.lorrafen.consent2.agreement.ccpa

private const val KEY_CCPA_APPLIES = "applies"
private const val KEY_CCPA_STRING = "IABUSPrivacy_String"
