/*
 * File-private constants: a log tag plus close and click-through texts.
 */
package com.lorrafen.ads.safety.easyad

private const val TAG = "[EasyAdActivity]"

private const val TEXT_CLOSE = "X"

private const val TEXT_CLICK_THROUGH = "->"
