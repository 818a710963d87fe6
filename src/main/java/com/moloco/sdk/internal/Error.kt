/*
 * Holds an error's text description together with its numeric failure code.
 */
package com.moloco.sdk.internal

internal class Error(
    val description: String,
    val failureCode: Int,
)
