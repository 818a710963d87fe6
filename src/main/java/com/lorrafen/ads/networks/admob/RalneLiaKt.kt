/*
 * Holds a private log tag string for this file.
 */
package com.lorrafen.ads.networks.admob

private const val TAG = "[RalneLia]"
