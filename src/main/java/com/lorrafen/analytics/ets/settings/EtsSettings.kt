/*
 * Declares the internal settings type, which has no members of its own.
 */
package com.lorrafen.analytics.ets.settings

internal interface EtsSettings
