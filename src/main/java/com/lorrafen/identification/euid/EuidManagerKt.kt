/*
 * Prefix for log messages from the EUID manager.
 */
package com.lorrafen.identification.euid

internal const val TAG = "[EUID]"
