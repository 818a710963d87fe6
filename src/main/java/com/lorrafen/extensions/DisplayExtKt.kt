/*
 * True when the current configuration reports landscape orientation.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.res.Configuration

fun Context.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
