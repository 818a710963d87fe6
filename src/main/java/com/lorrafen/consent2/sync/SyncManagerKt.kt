/*
 * Private log tag, one-second trigger debounce and a request-logging switch.
 */
package com.lorrafen.consent2.sync

private const val TAG = "[Sync]"

private const val DEBOUNCE_TRIGGERS_MILLIS = 1_000L

private const val DECODE_AND_LOG_REQUEST = false
