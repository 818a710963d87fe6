/*
 * Holds a key-name constant visible only inside this file.
 */
package com.lorrafen.config.unity

private const val EXTENDED_PARAMS = "extended_params"
