/*
 * Suspending loader that takes a DEC and returns a DEC or null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

internal interface DECLoader {
    suspend operator fun invoke(decToLoad: DEC): DEC?
}
