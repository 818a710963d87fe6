/*
 * Declares a file-private log prefix constant in this package.
 */
@file:JvmName("BatchEventCountControllerKt")

package com.lorrafen.analytics.ets.db.dao

private const val TAG = "[BatchCount]"
