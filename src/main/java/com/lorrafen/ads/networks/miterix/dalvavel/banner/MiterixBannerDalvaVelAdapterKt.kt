package com.lorrafen.ads.networks.miterix.dalvavel.banner

/**
 * Prefix for log lines from MiterixBanner and this adapter.
 */
internal const val TAG = "[MiterixBanner]"
