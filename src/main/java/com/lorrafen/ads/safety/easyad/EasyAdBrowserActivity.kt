/*
 * File-private keys, each string equal to its own constant name.
 */
package com.lorrafen.ads.safety.easyad

private const val KEY_CLICK_URL = "KEY_CLICK_URL"

private const val KEY_IS_POPUP = "KEY_IS_POPUP"
