/*
 * Holds a log tag constant that is visible throughout the module.
 */
package com.lorrafen.ads

internal const val TAG = "[AutoClose]"
