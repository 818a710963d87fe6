/*
 * Defines the two dialog commands used by the ad preferences screen.
 */
package com.lorrafen.consent2.ui.adpreferences.common

internal sealed class AdPrefsCommand {
    object ShowNoInternetDialog : AdPrefsCommand()
    object ShowCloseDialog : AdPrefsCommand()
}
