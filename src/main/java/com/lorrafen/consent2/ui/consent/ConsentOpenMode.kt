/*
 * ConsentActivity passes a mode by name through its intent extras.
 */
package com.lorrafen.consent2.ui.consent

internal enum class ConsentOpenMode {
    NORMAL,
    UPDATE,
    PRIVACY_SETTINGS,
    ADS_PREFERENCES,
    TERMS,
    PRIVACY_POLICY
}
