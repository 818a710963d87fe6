package com.lorrafen.stability.config

/**
 * Key of the stability section in the deserialized config.
 */
private const val STABILITY = "stability"
