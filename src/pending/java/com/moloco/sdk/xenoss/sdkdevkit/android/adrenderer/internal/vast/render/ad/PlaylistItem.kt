package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.DECController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearController

/**
 * A base class representing an item in a playlist.
 * Subclasses correspond to specific types of render controller (linear, DEC, or Companion).
 */
internal sealed class PlaylistItem {
    /**
     * Sealed, so a when over PlaylistItem covers Linear, Companion and DEC without an else branch;
     * each wraps exactly one controller.
     */
    class Linear(val linear: LinearController) : PlaylistItem()
    class Companion(val companion: CompanionController) : PlaylistItem()
    class DEC(val dec: DECController) : PlaylistItem()
}
