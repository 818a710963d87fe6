/*
 * Declares a file-private tag equal to the Facebook log prefix.
 */
@file:JvmName("FacebookWrapperKt")

package com.lorrafen.ads.networks.facebook

private const val TAG = "[Facebook]"
